package com.brivonix.brivonix.clases.login;

/**
 * Nickname (or e-mail) and password typed in the login form, passed from the view to the model.
 * Not the same as models.login.Login, which is the request sent to the server.
 */
public class Login {
    private String nickname;
    private String password;

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
