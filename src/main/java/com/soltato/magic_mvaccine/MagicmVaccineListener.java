package com.soltato.magic_mvaccine;

import java.util.ArrayList;

/**
 * Receives the vaccine's results on the main thread. OnDetected gets the malware list, or null
 * when the result carries none.
 */
public interface MagicmVaccineListener {
    void OnSuccess(MagicResult result);

    void OnFailure(MagicResult result);

    void OnDetected(MagicResult result, ArrayList<ScanData> scanData);
}
