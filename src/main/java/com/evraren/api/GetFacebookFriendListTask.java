/*
 * Starts an asynchronous my-friends Graph request with the active Facebook session. Its callback
 * sends the result to the Unity object named by EvraRenBridge.mFacebookCallback. A non-null user
 * list becomes {"data":[{"id":..,"name":..},...]} and goes to onGetFacebookFriendList. A null list
 * sends the response error's code and message to onFailedToGetFacebookFriendList. Exceptions or
 * Errors thrown while creating or starting the request send a fixed "Facebook SDK not found"
 * message to the same failure method.
 */
package com.evraren.api;

import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.model.GraphUser;
import com.evraren.internal.util.BridetroLog;
import com.unity3d.player.UnityPlayer;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches the active session's friend list and reports it to EvraRenBridge.mFacebookCallback as
 * JSON.
 */
class GetFacebookFriendListTask
implements Runnable {
    GetFacebookFriendListTask() {
    }

    @Override
    public void run() {
        try {
            Session session = Session.getActiveSession();
            Request.newMyFriendsRequest(session, new Request.GraphUserListCallback(){

                @Override
                public void onCompleted(List<GraphUser> users, Response response) {
                    JSONObject result = new JSONObject();
                    // A non-null list, even an empty one, counts as success; an empty list sends
                    // {"data":[]}.
                    if (users != null) {
                        JSONArray data = new JSONArray();
                        try {
                            for (GraphUser user : users) {
                                BridetroLog.d("EvraRenBridge", user.getName() + " " + user.getId());
                                JSONObject current = new JSONObject();
                                current.put("id", user.getId());
                                current.put("name", user.getName());
                                data.put(current);
                            }
                            // If a JSONException interrupts the loop, "data" is never added and
                            // "{}" is still sent to the success method.
                            result.put("data", data);
                        }
                        catch (JSONException e) {
                            e.printStackTrace();
                        }
                        UnityPlayer.UnitySendMessage(EvraRenBridge.mFacebookCallback, "onGetFacebookFriendList", result.toString());
                    } else {
                        try {
                            // This path reads the error from the response, so it relies on a null
                            // user list arriving with a response error.
                            result.put("errorCode", response.getError().getErrorCode());
                            result.put("errorMessage", response.getError().getErrorMessage());
                        }
                        catch (JSONException e) {
                            e.printStackTrace();
                        }
                        UnityPlayer.UnitySendMessage(EvraRenBridge.mFacebookCallback, "onFailedToGetFacebookFriendList", result.toString());
                    }
                }
            }).executeAsync();
        }
        catch (Exception e) {
            e.printStackTrace();
            UnityPlayer.UnitySendMessage(EvraRenBridge.mFacebookCallback, "onFailedToGetFacebookFriendList", "{\"errorMessage\":\"Facebook SDK not found\"}");
        }
        catch (Error e) {
            e.printStackTrace();
            UnityPlayer.UnitySendMessage(EvraRenBridge.mFacebookCallback, "onFailedToGetFacebookFriendList", "{\"errorMessage\":\"Facebook SDK not found\"}");
        }
    }

}
