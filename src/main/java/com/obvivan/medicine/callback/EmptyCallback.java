package com.obvivan.medicine.callback;

import org.xutils.b.a_2.c;
import org.xutils.b.a_2.d;
import org.xutils.b.a_2.f;

/**
 * Every method is a no-op, so subclasses such as the one in upload override only what they need.
 */
public class EmptyCallback implements d<String>,
		f<String> {

	@Override
	public void a(long total, long current, boolean isDownloading) {

	}

	@Override
	public void c() {

	}

	@Override
	public void a(Throwable ex, boolean isOnCallback) {

	}

	@Override
	public void a(String result) {

	}

	@Override
	public void b() {

	}

	@Override
	public void a() {

	}

	@Override
	public void a(c cex) {

	}

}
