/*
 * Callback handing back the entries a deletion request left undeleted.
 */
package com.soltato.magic_mvaccine;

import java.util.ArrayList;

interface VaccineDelListener {
    void delResult( ArrayList<ScanData> remainList);
}
