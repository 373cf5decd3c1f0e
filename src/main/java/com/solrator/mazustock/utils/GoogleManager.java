/*
 * Wraps Google Sign-In through GoogleApiClient for one FragmentActivity. The constructor builds a
 * client that requests email, profile and an ID token for the given server client id. onStart
 * tries a silent sign-in, login launches the interactive sign-in screen, and onActivityResult
 * turns the returned intent into a result. Every path ends in handleSignInResult, so the host
 * activity must forward its onStart and onActivityResult calls here for results to arrive.
 */
package com.solrator.mazustock.utils;

import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.OptionalPendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;

public class GoogleManager {

    /**
     * Request code shared by the sign-in screen and by connection-failure resolution;
     * onActivityResult only handles results carrying this code.
     */
    final static public int RC_SIGN_IN = 9001;

    private FragmentActivity mActivity;
    private String mServerClientId;
    private GoogleApiClient mApiClient;

    private SignInResultCallback mCallback;

    @SuppressWarnings("unused")
    public GoogleManager(FragmentActivity activity, String strServerClientId, SignInResultCallback callback, GoogleApiClient.OnConnectionFailedListener failedListener) {
        mActivity = activity;
        mServerClientId = strServerClientId;
        mCallback = callback;

        // config must run after mServerClientId is set, because the ID token request reads that
        // field.
        config(activity, failedListener);
    }

    public GoogleApiClient getApiClient() {
        return mApiClient;
    }

    public void config(FragmentActivity activity, GoogleApiClient.OnConnectionFailedListener failedListener) {
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .requestProfile()
                .requestIdToken(mServerClientId)
                .build();

        // enableAutoManage ties connecting and disconnecting the client to the activity's
        // lifecycle, and failedListener receives its connection failures.
        mApiClient = new GoogleApiClient.Builder(activity)
                .enableAutoManage(activity, failedListener)
                .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                .build();
    }

    private GoogleApiClient.ConnectionCallbacks googleCallBack = new GoogleApiClient.ConnectionCallbacks() {

        @Override
        public void onConnected(@Nullable Bundle bundle) {

        }

        @Override
        public void onConnectionSuspended(int i) {
            mApiClient.connect();
        }
    };

    public void onStart() {
        if (mApiClient == null) return;

        // A silent sign-in may finish at once, for example from a cached account, or only later,
        // so both cases are routed to the same handler.
        OptionalPendingResult<GoogleSignInResult> opr = Auth.GoogleSignInApi.silentSignIn(mApiClient);
        if (opr.isDone()) {
            GoogleSignInResult result = opr.get();
            handleSignInResult(result);
        } else {
            opr.setResultCallback(new ResultCallback<GoogleSignInResult>() {
                @Override
                public void onResult(GoogleSignInResult googleSignInResult) {
                    handleSignInResult(googleSignInResult);
                }
            });
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == RC_SIGN_IN) {
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            handleSignInResult(result);
        }
    }

    public void handleSignInResult(GoogleSignInResult result) {
        // Failed or cancelled results are dropped without notifying the callback; successes are
        // always reported with the status string "0".
        if (result.isSuccess()) {
            if (mCallback != null) {
                mCallback.onResult(result, "0");
            }
        }
    }

    public void login() {
        // The outcome comes back to the activity's onActivityResult with RC_SIGN_IN, which must be
        // forwarded to this class.
        Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(mApiClient);
        mActivity.startActivityForResult(signInIntent, RC_SIGN_IN);
    }

    @SuppressWarnings("unused")
    public void logout() {
        Auth.GoogleSignInApi.signOut(mApiClient).setResultCallback(new ResultCallback<Status>() {
            @Override
            public void onResult(Status status) {
            }
        });

    }

    @SuppressWarnings("unused")
    public void revokeAccess() {
        Auth.GoogleSignInApi.revokeAccess(mApiClient).setResultCallback(new ResultCallback<Status>() {
            @Override
            public void onResult(Status status) {
            }
        });
    }

    /**
     * When the failure can be resolved by the user, its resolution screen is started with
     * RC_SIGN_IN; if launching it fails, the client simply tries to connect again, and
     * unresolvable failures are ignored.
     */
    public void onConnectionFailed(ConnectionResult connectionResult) {
        if (connectionResult.hasResolution()) {
            try {
                connectionResult.startResolutionForResult(mActivity, RC_SIGN_IN);
            } catch (IntentSender.SendIntentException e) {
                mApiClient.connect();
            }
        }
    }

    public interface SignInResultCallback {
        void onResult(GoogleSignInResult result, String status);
    }
}
