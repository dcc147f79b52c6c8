/*
 * Serializable type declaring no fields besides its serialVersionUID of 1.
 */
package com.midedex.xuheapp.bean;

import java.io.Serializable;

public class HomeBean implements Serializable {

	private static final long serialVersionUID = 1L;
}
