/*
 * Public-field holder for a FrameHeader, a Parcelable, a result message and an exception, the last
 * two defaulting to null.
 */
package com.midador.lib.communication;

import android.os.Parcelable;

import com.midador.lib.communication.beans.base.FrameHeader;

public class ReadProcStruct {

	public FrameHeader frameHeader;
	
	public Parcelable parcelable;
	
	public String resultMsg = null;
	
	public Exception exception = null;
}
