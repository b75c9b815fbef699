/*
 * Lists the serial stop bit settings. Each one has a numeric code equal to ten times its bit
 * count, so 1.5 gives 15, and a display string that value() looks up.
 */
package ru.torteza.io.serial;

public enum StopBits {	
	One(10, "1"),
	OneHalf(15, "1.5"),
	Two(20, "2");
	
	private final int code;
	private final String name;

	StopBits(int code, String name){
		this.code = code;
		this.name = name;
	}
	public int getCode() {
		return code;
	}
	
	public String getName(){
		return name;
	}
	
	/**
	 * Matches the display string exactly, so "1.5" returns OneHalf. A null, empty or unknown
	 * string throws IllegalArgumentException.
	 */
	public static StopBits value(String name){
		if ((name == null) || (name.isEmpty())){
			throw new IllegalArgumentException("name is required");
		}
		for (StopBits sb: StopBits.values()){
			if (sb.getName().equals(name)) return sb;
		}
		throw new IllegalArgumentException("name is wrong");
	}
	
}
