/*
 * Stand-in for the Facebook SDK's access token (sign-in is not rebuilt here): the host's part,
 * or a test, sets the current token of a signed-in user with setCurrentAccessToken.
 */
package com.facebook;

public class AccessToken {

    private static AccessToken currentAccessToken;
    private final String token;
    private final String userId;

    public AccessToken(String token, String userId) {
        this.token = token;
        this.userId = userId;
    }

    public static AccessToken getCurrentAccessToken() {
        return currentAccessToken;
    }

    public static void setCurrentAccessToken(AccessToken accessToken) {
        currentAccessToken = accessToken;
    }

    public String getUserId() {
        return userId;
    }

    @Override
    public String toString() {
        return token;
    }
}
