// Stand-in for xUtils 2.x task.TaskHandler (obfuscated as com.lidroid.xutils.e.k), written for this project so
// the first-commit task classes in this package compile.
package com.lidroid.xutils.e;

public interface k {
	/** supportPause */
	boolean f();

	/** supportResume */
	boolean g();

	/** supportCancel */
	boolean h();

	/** pause */
	void i();

	/** resume */
	void j();

	/** cancel */
	void k();

	/** isPaused */
	boolean l();

	/** isCancelled */
	boolean m();
}
