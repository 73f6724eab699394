// Stand-in for xUtils 2.x task.Priority (obfuscated as com.lidroid.xutils.e.b), written for this project: the
// task priorities, highest first.
package com.lidroid.xutils.e;

public enum b {
	UI_TOP, UI_NORMAL, UI_LOW, DEFAULT, BG_TOP, BG_NORMAL, BG_LOW
}
