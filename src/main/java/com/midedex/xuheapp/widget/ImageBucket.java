/*
 * Plain holder for a named group of images and their count.
 */
package com.midedex.xuheapp.widget;

import java.util.List;

public class ImageBucket {
  public int count = 0;
  public String bucketName;
  public List<ImageItem> imageList;
}
