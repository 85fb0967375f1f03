/*
 * Fixed names of the three chapters, matching the chapter column.
 */
package com.example.utl;

/** Chapter names, as stored in dic.db's dictable.chapter column. */
public class FinalData {
	public static final String[] chapters = { "List1", "List2", "List3" };
}
