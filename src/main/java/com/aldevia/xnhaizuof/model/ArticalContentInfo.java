/*
 * Plain data holder for one article; all fields are public and start at Java defaults.
 */
package com.aldevia.xnhaizuof.model;

public class ArticalContentInfo {
	public String title;
	public String picUrl;
	public String desc;
	public int articalId;
	public int readCnt;
	public long time;
	public String message;
}
