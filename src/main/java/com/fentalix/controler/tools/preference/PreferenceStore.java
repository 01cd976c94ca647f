package com.fentalix.controler.tools.preference;

import com.fentalix.controler.tools.settings.SettingsManager;

/** The settings store under another name: see SettingsManager. */
public class PreferenceStore extends SettingsManager {
}
