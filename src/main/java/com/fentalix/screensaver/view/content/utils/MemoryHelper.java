package com.fentalix.screensaver.view.content.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

/**
 * Reads memory figures from /proc/meminfo and stops background processes through ActivityManager.
 */
public class MemoryHelper
{
  // sums the values of the second and fourth lines of /proc/meminfo
  public static long getTotalMemory()
  {
    // Both readers are closed in finally. A missing file or read error is printed, and the sum
    // uses whatever was parsed so far, which is 0 if nothing was.
    FileReader fileReader = null;
    BufferedReader reader = null;
    long secondValue = 0L;
    long fourthValue = 0L;
    try
    {
      fileReader = new FileReader("/proc/meminfo");
      reader = new BufferedReader(fileReader);
      reader.readLine();
      // Lines are split on runs of whitespace, so "Name:   12345 kB" gives 12345 at index 1; the
      // unit is not converted.
      secondValue = Long.parseLong(reader.readLine().split("\\s+")[1]);
      reader.readLine();
      fourthValue = Long.parseLong(reader.readLine().split("\\s+")[1]);
    }
    catch (FileNotFoundException e)
    {
      e.printStackTrace();
    }
    catch (IOException e)
    {
      e.printStackTrace();
    }
    finally
    {
      try
      {
        if (fileReader != null)
          fileReader.close();
        if (reader != null)
          reader.close();
      }
      catch (IOException e)
      {
        e.printStackTrace();
      }
    }
    return secondValue + fourthValue;
  }

  /**
   * Kills processes for every package except those whose name contains com.fentalix and those with
   * importance 200 or lower, which are visible or foreground.
   */
  public static void killBackgroundApps(Context context)
  {
    ActivityManager activityManager = (ActivityManager)context.getSystemService("activity");
    for (ActivityManager.RunningAppProcessInfo processInfo : activityManager.getRunningAppProcesses())
    {
      for (String packageName : processInfo.pkgList)
      {
        // Each package in a process is checked on its own, but importance belongs to the process,
        // so a visible process keeps all of its packages.
        if ((packageName.contains("com.fentalix")) || (processInfo.importance <= ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE))
          continue;
        // Before FROYO restartPackage is used; from FROYO on, killBackgroundProcesses is used.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO)
        {
          activityManager.restartPackage(packageName);
          continue;
        }
        activityManager.killBackgroundProcesses(packageName);
      }
    }
    // Runs pending finalizers once, after every package has been handled.
    System.runFinalization();
  }
}
