package com.renrinix.alkislatelefonumubul.Vistas.MainActivity;

import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;

/**
 * @brief Interface definida para poder realizar comunicación bidireccional
 *        entre el MainActivity y Fragmentos/Bottomsheet
 */

public interface MainActivityInterface {
    /**
     * Cambia el fragmento que se está visualizando a otro
     * @param newFragment Fragmento nuevo
     * @param allowBack Indica si se permite volver atrás desde el fragmento
     */
    void showFragment(Fragment newFragment, boolean allowBack);

    /**
     * Muestra un cuadro de diálogo
     * @param dialogFragment Diálogo a mostrar
     */
    void showDialog(DialogFragment dialogFragment);

    /**
     * Desecha el diálogo actual
     */
    void disposeDialog();

    /**
     * Implementa su propio método de Back.
     */
    void doBack();

    /**
     * Muestra un mensaje por pantalla.
     * @param message mensaje a mostrar
     */
    void showToast(String message);

}
