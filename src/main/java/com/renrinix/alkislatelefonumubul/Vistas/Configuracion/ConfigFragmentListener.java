/*
 * Callbacks the settings screen implements so its dialogs can report back.
 */
package com.renrinix.alkislatelefonumubul.Vistas.Configuracion;

public interface ConfigFragmentListener {
    void updateSensitivity();
    void updateVolume();
    void updateDays();
    void canceled();
}
