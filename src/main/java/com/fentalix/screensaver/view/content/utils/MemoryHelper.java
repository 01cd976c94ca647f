package com.fentalix.screensaver.view.content.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

public class MemoryHelper
{
  // sums the values of the second and fourth lines of /proc/meminfo
  public static long getTotalMemory()
  {
    FileReader localFileReader = null;
    BufferedReader localBufferedReader = null;
    long l1 = 0L;
    long l2 = 0L;
    // Lines are read strictly in order, so the skipped readLine calls keep the parsed values on
    // lines two and four.
    try
    {
      localFileReader = new FileReader("/proc/meminfo");
      localBufferedReader = new BufferedReader(localFileReader);
      localBufferedReader.readLine();
      // Index 1 of the whitespace split is the number after the label. For example, "Name:   2048
      // kB" yields 2048.
      l1 = Long.parseLong(localBufferedReader.readLine().split("\\s+")[1]);
      localBufferedReader.readLine();
      l2 = Long.parseLong(localBufferedReader.readLine().split("\\s+")[1]);
    }
    catch (FileNotFoundException localFileNotFoundException)
    {
      localFileNotFoundException.printStackTrace();
    }
    catch (IOException localIOException1)
    {
      localIOException1.printStackTrace();
    }
    finally
    {
      try
      {
        if (localFileReader != null)
          localFileReader.close();
        if (localBufferedReader != null)
          localBufferedReader.close();
      }
      catch (IOException localIOException2)
      {
        localIOException2.printStackTrace();
      }
    }
    // After a read failure, only the values parsed so far are summed, possibly 0. A non-numeric
    // field throws NumberFormatException out of the method.
    return l1 + l2;
  }

  /**
   * Kills processes for every package except those whose name contains com.fentalix and those with
   * importance 200 or lower, which are visible or foreground.
   */
  public static void killBackgroundApps(Context paramContext)
  {
    ActivityManager localActivityManager = (ActivityManager)paramContext.getSystemService("activity");
    for (ActivityManager.RunningAppProcessInfo localRunningAppProcessInfo : localActivityManager.getRunningAppProcesses())
    {
      for (String str1 : localRunningAppProcessInfo.pkgList)
      {
        if ((str1.contains("com.fentalix")) || (localRunningAppProcessInfo.importance <= 200))
          continue;
        // Below API 8 only restartPackage exists. From API 8 on, killBackgroundProcesses is used.
        if (Build.VERSION.SDK_INT < 8)
        {
          localActivityManager.restartPackage(str1);
          continue;
        }
        localActivityManager.killBackgroundProcesses(str1);
      }
    }
    System.runFinalization();
  }
}
