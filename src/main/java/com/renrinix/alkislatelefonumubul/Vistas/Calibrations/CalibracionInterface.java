/*
 * Callback through which calibration hands back its sound readings.
 */
package com.renrinix.alkislatelefonumubul.Vistas.Calibrations;

public interface CalibracionInterface {
    void datosRecibidos(double[] lecturas);
}
