/*
 * A user's username, nickname, pid, truename and avatar, carried in the pre-order check data.
 */
package com.midedex.xuheapp.bean;

import java.io.Serializable;

public class PuserBean implements Serializable {
	public String username;
	public String nickname;
	public String pid;
	public String truename;
	public String avatar;
}
