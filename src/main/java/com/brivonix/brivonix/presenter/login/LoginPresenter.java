/*
 * Passes a login attempt from the view to a LoginModelo and relays the model's answers back to the
 * view through four callbacks. The callbacks cover a plain login result, a candidate paired with a
 * policy step, an error message, and a url with a cookie flag and class for continuing
 * registration.
 */
package com.brivonix.brivonix.presenter.login;

import android.content.Context;

import com.brivonix.brivonix.clases.candidato.Candidato;
import com.brivonix.brivonix.clases.login.Login;
import com.brivonix.brivonix.interfaces.login.LoginInterface;
import com.brivonix.brivonix.models.login.LoginModelo;

public class LoginPresenter implements LoginInterface.Presenter {
    private LoginInterface.View view;
    private LoginInterface.Modelo modelo;

    public LoginPresenter(LoginInterface.View view, Context context) {
        this.view = view;
        this.modelo = new LoginModelo(this, context);
    }

    @Override
    public void SetLogin(Login login, Boolean option) {
        // The option flag is a Boolean object passed through untouched, and the attempt is only
        // sent while a view is attached.
        if(view != null)
            this.modelo.SetLogin(login, option);
    }

    @Override
    public void GetLogin() {
        this.view.GetLogin();
    }

    @Override
    public void GetLoginAceptarPolitica(Candidato candidato) {
        this.view.GetLoginAceptarPolitica(candidato);
    }

    @Override
    public void GetLoginError(String msg) {
        this.view.GetLoginError(msg);
    }

    /**
     * url, cookie and clase are handed to the view uninterpreted; the view decides what to open
     * with them.
     */
    @Override
    public void GetLoginContinuarRegistro(String url, Boolean cookie, Class clase) {
        this.view.GetLoginContinuarRegistro(url, cookie, clase);
    }
}
