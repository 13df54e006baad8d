// Stand-in for the scanner device SDK (not served by any registry): a device with no hardware; keeps its settings, scans arrive only as "android.intent.action.SCANRESULT" broadcasts sent by someone else.
package com.scanner.device;

import android.content.Context;

public class ScannerController {
    private final Context context;
    private boolean open;
    private int outputMode;
    private boolean beep;

    public ScannerController(Context context) {
        this.context = context;
    }

    public void open() {
        open = true;
    }

    public void setOutputMode(int outputMode) {
        this.outputMode = outputMode;
    }

    public void enableBeep(boolean beep) {
        this.beep = beep;
    }

    public void stopScan() {
    }

    public void close() {
        open = false;
    }

    public boolean isOpen() {
        return open;
    }
}
