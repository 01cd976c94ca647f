package com.fentalix.tool;

/** SetWallpaperActivity's name for ResourceUtil. */
public class ResourceHelper extends ResourceUtil {
}
