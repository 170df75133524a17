/*
 * Routes every logging call through Log.d, so callers' info, warning and error levels all appear
 * at debug level; when DEBUG is off, each method skips logging and returns 0.
 */
package com.garralin.ibike;

import android.util.Log;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * 日志
 *
 */
public class MyLog {
	
	/**
	 * Compile-time constant checked by every method; setting it false silences all output.
	 */
	private final static boolean DEBUG = true; 
	
	public static int d(String tag, String msg){
		if(DEBUG){
			return Log.d(tag, msg);
		}
		return 0;
	}
	
	public static int i(String tag, String msg){
		if(DEBUG){
			return MyLog.d(tag, msg);
		}
		return 0;
	}
	
	public static int w(String tag, String msg, Throwable t){
		if(DEBUG){
			if(t != null){
				StringWriter sw = new StringWriter();
				t.printStackTrace(new PrintWriter(sw));
				// The stack trace is appended directly after msg, with no separator.
				return MyLog.d(tag, msg + sw);
			}
			return MyLog.d(tag, msg);
		}
		return 0;
	}
	
	public static int de(String tag, String msg, Exception e){
		if(DEBUG){
			if(e != null){
				// For msg "x" and exception message "boom", this logs "x|boom"; a null message
				// gives "x|null".
				return MyLog.d(tag, msg + "|" +e.getMessage());
			}
			return MyLog.d(tag, msg);
		}
		return 0;
	}
	
	public static int e(String tag, String msg){
		if(DEBUG){
			return MyLog.d(tag, msg);
		}
		return 0;
	}

}
