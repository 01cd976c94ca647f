package com.fentalix.controler.tools.store;

import com.fentalix.controler.tools.settings.SettingsManager;

/** The settings store under another name: see SettingsManager. */
public class SettingStore extends SettingsManager {
}
