// Stand-in for xUtils 2.x (com.lidroid.xutils), written for this project: the display settings of a bitmap load.
package com.lidroid.xutils.bitmap;

public class BitmapDisplayConfig {
}
