/*
 * Declares the login contract as three nested interfaces. The Presenter repeats the View's four
 * callbacks and adds SetLogin, the single method Modelo declares, so a login request can go from
 * presenter to model and its outcome come back through the same-named callbacks.
 */
package com.brivonix.brivonix.interfaces.login;

import com.brivonix.brivonix.clases.candidato.Candidato;
import com.brivonix.brivonix.clases.login.Login;

public interface LoginInterface {

    interface View {
        void GetLogin();
        void GetLoginContinuarRegistro(String Email, Boolean OkEmpleo, Class origen);
        void GetLoginAceptarPolitica(Candidato candidato);
        void GetLoginError(String Email);
    }

    interface Presenter {
        void GetLogin();
        void GetLoginContinuarRegistro(String Email, Boolean OkEmpleo, Class origen);
        void GetLoginAceptarPolitica(Candidato candidato);
        void GetLoginError(String Error);
        void SetLogin(Login login, Boolean AceptarPolitica);
    }

    interface Modelo {
        void SetLogin(Login login, Boolean AceptarPolitica);
    }

}
