/*
 * Holds the data of one danmu entry, mapped by fastjson from JSON keys of the same names. It also
 * defines the int codes for type that subclasses compare against to pick a background and an
 * avatar.
 */
package com.torbedor.iReader.bookstoreCartoon.itemview.danmu.model;

import com.alibaba.fastjson.annotation.JSONField;

class BaseDanmu {
	public static final int TYPE_AUTHOR = 0;
	public static final int TYPE_NORMAL = 1;
	public static final int TYPE_OFFICAL = 2;
	public static final int TYPE_MINE = 3;

	public static final String AUTHOR = "「作者」";

	@JSONField(name = "type")
	public int type;
	@JSONField(name = "content")
	public String content;
	@JSONField(name = "avatar")
	public String avatar;
	@JSONField(name = "userNick")
	public String userNick;
	@JSONField(name = "bookId")
	public String bookId;
	@JSONField(name = "arc")
	public int arc;
	@JSONField(name = "chapterId")
	public String chapterId;
	@JSONField(name = "bulletId")
	public String bulletId;
	@JSONField(name = "bookPage")
	public String bookPage;
	
}
