/*
 * Base for handlers that act on an action string and can reset.
 */
package com.fentalix.screensaver.controler.tools;

public abstract class AbstractMessageHandler {
   public abstract void handleMessage(String action);
   public abstract void reset();
}
