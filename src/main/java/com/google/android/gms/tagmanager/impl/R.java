package com.google.android.gms.tagmanager.impl;

public final class R {
  private R() {
  }

  public static final class string {
    public static int tagmanager_preview_dialog_button = 2131755313;

    public static int tagmanager_preview_dialog_message = 2131755314;

    public static int tagmanager_preview_dialog_title = 2131755315;

    private string() {
    }
  }
}
