/*
 * Groups integer codes: dialog results, and the three rating codes that the rating dialog sends as
 * message what values.
 */
package com.evmerel.totalgym;

public class Constants {
	
	public static class DIALOG_RESULT{
		public static final int ACCEPT = 1;
		public static final int CANCEL = 0;
	}
	
	public static class RATE{
		public static final int BAD = 100;
		public static final int NEUTRAL = 101;
		public static final int GOOD = 102;
	}
	
}
