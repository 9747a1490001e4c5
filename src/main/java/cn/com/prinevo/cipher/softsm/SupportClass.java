/*
 * Emulates Java's unsigned right shift (>>>) on int and long values using signed shifts; long
 * shift counts are cast to int.
 */
package cn.com.prinevo.cipher.softsm;

public class SupportClass {

	  public static int URShift(int number, int bits) 
	  {
		    // For a negative input, 2 << ~bits adds 2^(32-bits) to clear the sign fill: -8 shifted
		    // by 1 gives -4 + 2^31, which wraps to 0x7FFFFFFC.
		    if (number >= 0)
		      return number >> bits;
		    else
		      return (number >> bits) + (2 << ~bits);
	  }
	  
	  public static int URShift(int number, long bits) 
	  {
		    return URShift(number, (int) bits);
	  }
	  
	  public static long URShift(long number, int bits) 
	  {
		    if (number >= 0)
		      return number >> bits;
		    else
		      return (number >> bits) + (2L << ~bits);
	  }
	  
	  public static long URShift(long number, long bits) 
	  {
		    return URShift(number, (int) bits);
	  }

}
