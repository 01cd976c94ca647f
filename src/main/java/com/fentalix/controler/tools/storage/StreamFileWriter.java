package com.fentalix.controler.tools.storage;

/** The entry code's name for io.StreamFileWriter. */
public class StreamFileWriter extends com.fentalix.controler.tools.io.StreamFileWriter {
}
