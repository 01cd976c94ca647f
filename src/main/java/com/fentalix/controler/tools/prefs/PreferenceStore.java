package com.fentalix.controler.tools.prefs;

import com.fentalix.controler.tools.settings.SettingsManager;

/** The settings store under another name: see SettingsManager. */
public class PreferenceStore extends SettingsManager {
}
