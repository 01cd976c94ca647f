package com.fentalix.screensaver.controler.tools;

/**
 * Arguments are untyped varargs; extra and payload carry arbitrary data alongside.
 */
public abstract class AbstractTask {
   public abstract void dispatch(Object... args);
   public abstract void execute();
   public abstract void executeWith(Object... args);
   public Object extra;
   public Object payload;
   /** The id of what the task loads. */
   public Object taskId;
}
