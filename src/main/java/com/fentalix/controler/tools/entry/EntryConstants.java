package com.fentalix.controler.tools.entry;

/** The entry registry under the name some callers use; EntryManager holds the code. */
public class EntryConstants extends EntryManager {
}
