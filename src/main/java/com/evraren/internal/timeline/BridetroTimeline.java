/*
 * Runs one timeline session per clan. startTimelineSession fetches the clan's timeline category
 * over HTTP, then the XMPP domain and port, connects with TLS required, creates or logs into an
 * account and joins the clan's multi-user chat room. Room messages from other members restart a
 * delay timer that tells the app new entries exist. The app then pulls entries with
 * getTimeLineList, which returns only those newer than the last delivered id. registTimeLine posts
 * over HTTP and echoes the message into the room. HTTP callbacks, Smack listeners and timer
 * threads all share the singleton's fields; only the timer handling is synchronized.
 */
package com.evraren.internal.timeline;

import android.content.Context;
import android.util.Log;

import com.evraren.api.Constants;
import com.evraren.api.Bridetro.BridetroResponseListener;
import com.evraren.api.BridetroError;
import com.evraren.api.SharedUtil;
import com.evraren.internal.InternalContext;
import com.evraren.internal.BridetroAppInfoClass;
import com.evraren.internal.BridetroString;
import com.evraren.internal.BridetroUserInfoClass;
import com.evraren.internal.request.RequestHandler;
import com.evraren.internal.request.ResponseListener;
import com.evraren.internal.util.BridetroLog;
import com.evraren.internal.util.Util;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.jivesoftware.smack.AccountManager;
import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.ConnectionConfiguration.SecurityMode;
import org.jivesoftware.smack.ConnectionListener;
import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.SmackAndroid;
import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.SmackException.NotConnectedException;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.XMPPException.XMPPErrorException;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smackx.muc.MultiUserChat;
import org.jivesoftware.smackx.xdata.Form;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Singleton with one session at a time; startTimelineSession must run first, because the clan id,
 * category id and listeners it sets are read by the other requests.
 */
public class BridetroTimeline {
	/**
	 * Created lazily by the first getInstance call.
	 */
	private static BridetroTimeline sBridetroTimeline = null;
	private String TAG = "BridetroTimeline";
	/**
	 * Delay in ms before the new-timeline listener is told, used when no refresh listener is set;
	 * setTimeLineCheckInterval overwrites it.
	 */
	private long NEW_TIMELINE_INTERVAL = 10000l;
	/**
	 * Shorter delay used while a refresh listener is set, so the app is told about a room message
	 * after one second.
	 */
	private long REFRESH_TIMELINE_INTERVAL = 1000l;
	/**
	 * Article id of the newest entry handed out by getTimeLineList; -1 means none yet, so the next
	 * list call returns every entry.
	 */
	private int mLastTimeLineId = -1;
	/**
	 * Set by getTimeLineCategory and sent with list and post requests; it must be above 0 for the
	 * connection step to start.
	 */
	private int mCategoryId = -1;
	private String mClanId = null;
	private String mXmppDomain = null;
	private int mXmppPort = -1;
	/**
	 * Used as the XMPP username, password and room nickname, so it is also how the packet listener
	 * recognises this user's own messages.
	 */
	private String mIdPw = null;
	private XMPPConnection mXmppConnection = null;
	private ConnectionConfiguration mConnectionConfiguration = null;
	private MultiUserChat mMultiUserChat = null;
	private BridetroResponseListener mInitListener = null;
	private BridetroResponseListener mNewTimeLineListener = null;
	private BridetroResponseListener mRefreshTimeLineListener = null;
	private Timer mTimeLineTimer = null;

	public static BridetroTimeline getInstance() {
		if (sBridetroTimeline == null) {
			sBridetroTimeline = new BridetroTimeline();
		}
		return sBridetroTimeline;
	}

	/**
	 * Cancelling the pending timer drops a notification scheduled with the old listener's delay;
	 * the next room message schedules one with the delay that matches the new listener.
	 */
	public synchronized void setRefreshTimeLineListener(BridetroResponseListener listener) {
	  if (mTimeLineTimer != null) {
      mTimeLineTimer.cancel();
      mTimeLineTimer = null;
    }
		mRefreshTimeLineListener = listener;
	}
	
	/**
	 * Converts seconds to ms, e.g. 5 gives 5000; it only affects timers scheduled after the call.
	 */
	public void setTimeLineCheckInterval(int second){
		NEW_TIMELINE_INTERVAL = second * 1000;
	}

	/**
	 * Answers the init listener once: clearing it afterwards makes any later sendInitSuccess or
	 * sendInitFail do nothing.
	 */
	private void sendInitSuccess() {

		if (mInitListener != null) {
			JSONObject result = new JSONObject();
			try {
				result.put("result", "TimeLine is connected");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			mInitListener.onSuccess(200, BridetroError.RESULT_CODE_SUCCESS, result);
			mInitListener = null;
		}
	}

	/**
	 * The code is passed through as the HTTP status; callers give the status of the HTTP step they
	 * were in, which can be 200 even for XMPP failures.
	 */
	private void sendInitFail(int code) {
		if (mInitListener != null) {
			JSONObject resultObj = new JSONObject();
			try {
				resultObj.put("result", BridetroString.getString(BridetroString.se_str_HTTP_REQUEST_FAIL));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			mInitListener.onError(code, BridetroError.SE_HTTP_ERROR, resultObj);
			mInitListener = null;
		}
	}

	/**
	 * Disconnects any old connection, resets the last id so the first list call returns
	 * everything, stores the listeners and then starts the chain category, domain and port,
	 * connect, login. Somewhere along that chain initListener is answered by sendInitSuccess or
	 * sendInitFail.
	 */
	public void startTimelineSession(String clanId,
			BridetroResponseListener newTimeLineListener, BridetroResponseListener initListener) {
	  
	  Log.d(TAG, "startTimelineSession");
		this.stopTimelineSession();
		mLastTimeLineId = -1;
		mClanId = clanId;
		mNewTimeLineListener = newTimeLineListener;
		mInitListener = initListener;
		this.getTimeLineCategory(clanId);
	}

	/**
	 * Only disconnects; the room, timers, listeners and ids stay set until the next start.
	 */
	public void stopTimelineSession() {
	  Log.d(TAG, "stopTimelineSession");
		if (mXmppConnection != null) {
			try {
				mXmppConnection.disconnect();
			} catch (NotConnectedException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Runs on Smack's thread for each message in the room; it is registered 2.5 s after joining.
	 */
	PacketListener mPacketListener = new PacketListener() {
		@Override
		public void processPacket(Packet packet) throws NotConnectedException {
			Message msg = (Message)packet;
			
			// A room message's sender is the room address followed by "/" and the sender's
			// nickname. The nickname equals mIdPw for this user's own posts.
			String from[] = msg.getFrom().split("/");
			// Messages that arrive before mIdPw is set, or whose sender has no nickname part, are
			// ignored.
			if (mIdPw == null || mIdPw.length() < 1 || from.length < 2) {
			  return;
			}
			
			if (mIdPw.equals(from[1])) {
				BridetroLog.d(TAG, "this time-line was written by myself, mIdPw : " + mIdPw);
				return;
			}
			
			// restart the delayed notification for the new time-line
			synchronized (BridetroTimeline.this) {
				// Replacing the timer coalesces a burst: five messages within 10 s give one
				// notification, 10 s after the last message.
				if (mTimeLineTimer != null) {
					mTimeLineTimer.cancel();
					mTimeLineTimer = null;
				} 
				mTimeLineTimer = new Timer();
				// The refresh listener gets the short delay; otherwise the configurable
				// new-timeline delay applies.
				if (mRefreshTimeLineListener != null) {
					mTimeLineTimer.schedule(new TimeLineTimer(mTimeLineTimer), REFRESH_TIMELINE_INTERVAL);
				} else {
					mTimeLineTimer.schedule(new TimeLineTimer(mTimeLineTimer), NEW_TIMELINE_INTERVAL);
				}
			}
		}
	};

	/**
	 * Holds its own Timer so run can stop that timer's thread once it has fired.
	 */
	class TimeLineTimer extends TimerTask {
		private final Timer mTimer;

		TimeLineTimer(Timer timer) {
			mTimer = timer;
		}

		@Override
		public void run() {
			// Called on the timer thread, outside the lock.
			sendHasNewTimeLine();
			// ends this timer's thread; a newer timer the packet listener made stays
			synchronized (BridetroTimeline.this) {
				mTimer.cancel();
				// Clears the shared field only if it still points at this timer, so a timer the
				// packet listener created meanwhile stays.
				if (mTimeLineTimer == mTimer) {
					mTimeLineTimer = null;
				}
			}
		}
	}

	/**
	 * Only authenticated does work; the other callbacks just log.
	 */
	ConnectionListener mConnectionListener = new ConnectionListener() {

		@Override
		public void authenticated(XMPPConnection connection) {
			
			StringBuilder builder = new StringBuilder();
			builder.append(BridetroAppInfoClass.getInstance().getGameClientId())
		                     .append(mClanId)
			                   .append("@conference.")
			                   .append(mXmppDomain);
			String room = builder.toString();
			
			mMultiUserChat = new MultiUserChat(mXmppConnection, room);
			try {

				// A true result leads to submitting the configuration form with the max-users
				// answer "0"; otherwise join is called again with the same nickname.
				boolean isAlreadyCreated = mMultiUserChat.createOrJoin(mIdPw);

				if (isAlreadyCreated) {

					Form form = mMultiUserChat.getConfigurationForm();
					Form submitForm = form.createAnswerForm();
					List<String> maxUserList = new ArrayList<String>();
					maxUserList.add("0");
					submitForm.setAnswer("muc#roomconfig_maxusers", maxUserList);
					mMultiUserChat.sendConfigurationForm(submitForm);
				} else {
					mMultiUserChat.join(mIdPw);
				}
				// One-shot timer that cancels itself after adding the message listener; room
				// messages that arrive before then never reach mPacketListener.
				final Timer timer = new Timer();
				timer.schedule(new TimerTask() {

					@Override
					public void run() {
						mMultiUserChat.addMessageListener(mPacketListener);
						timer.cancel();
					}
				}, 2500);

				// Compares the server's last post time with the stored one, so posts made while
				// this user was away still cause a notification. Errors are ignored.
				hasNewTimeLine(new BridetroResponseListener() {

					@Override
					public void onSuccess(int httpStatusCode,
							int bridetroStatusCode, JSONObject bridetroResponseMsg) {
						if (bridetroResponseMsg.optBoolean("result")) {
							sendHasNewTimeLine();
						}
					}

					@Override
					public void onError(int httpStatusCode,
							int bridetroStatusCode, JSONObject bridetroResponseMsg) {
						
					}
				});
			} catch (XMPPErrorException | SmackException e) {
				// Has effect only if the init listener has not already been answered.
				sendInitFail(200);
			}
		}

		@Override
		public void connected(XMPPConnection connection) {
			BridetroLog.d(TAG, "connected");
		}

		@Override
		public void connectionClosed() {
			BridetroLog.d(TAG, "connectionClosed");
		}

		@Override
		public void connectionClosedOnError(Exception e) {
			BridetroLog.d(TAG, "connectionClosedOnError");
		}

		@Override
		public void reconnectingIn(int seconds) {
			BridetroLog.d(TAG, "reconnectingIn");
		}

		@Override
		public void reconnectionFailed(Exception e) {
			BridetroLog.d(TAG, "reconnectionFailed");
		}

		@Override
		public void reconnectionSuccessful() {
			BridetroLog.d(TAG, "reconnectionSuccessful");
		}
	};

	/**
	 * Looks up the domain and port, then connects, creates the account and logs in; init success
	 * is sent only after login returns.
	 */
	private void connectXmppServer() {
		getXmppDomainPort(new BridetroResponseListener() {

			@Override
			public void onSuccess(int httpStatusCode, int bridetroStatusCode,
					JSONObject bridetroResponseMsg) {
				mXmppDomain = bridetroResponseMsg.optString("domain");
				mXmppPort = bridetroResponseMsg.optInt("port", -1);
				
				BridetroLog.d(TAG, "mXmppDomain : " + mXmppDomain + ", mXmppPort : " + mXmppPort);

				// The port must be present, because optInt returns -1 when it is missing.
				if (mXmppDomain != null && mXmppPort > -1) {
				  Context context = InternalContext.getInstance().getApplicationContext();
				  // Runs on every connect attempt.
				  SmackAndroid.init(context);
				  
				  mConnectionConfiguration = new ConnectionConfiguration(
				      mXmppDomain, mXmppPort);
				  // The connection fails rather than run without TLS.
				  mConnectionConfiguration.setSecurityMode(SecurityMode.required);
				  mXmppConnection = new XMPPTCPConnection(mConnectionConfiguration);
				  mXmppConnection.addConnectionListener(mConnectionListener);
				  try {
				    mXmppConnection.connect();
				    StringBuilder builder = new StringBuilder();
				    builder.append(BridetroAppInfoClass.getInstance().getGameClientId())
				           .append(BridetroUserInfoClass.getInstance().getUserId());
				    mIdPw = builder.toString();
				    AccountManager accountManager = AccountManager.getInstance(mXmppConnection);
				    // Creating the account first covers a first run. A "conflict" error means the
				    // account exists and is handled below by logging in.
				    accountManager.createAccount(mIdPw, mIdPw);
				    mXmppConnection.login(mIdPw, mIdPw);
				    sendInitSuccess();
				  } catch (XMPPException e) {
				    // the account already exists, so just log in
				    if (e instanceof XMPPErrorException && "conflict".equals(((XMPPErrorException) e).getXMPPError().getCondition())) {
	            try {
                mXmppConnection.login(mIdPw, mIdPw);
                sendInitSuccess();
              } catch (XMPPException | SmackException | IOException e1) {
                // Login failure after a conflict reports the domain request's HTTP status.
                sendInitFail(httpStatusCode);
              }
	          } else {
	            sendInitFail(httpStatusCode);
	          }
				  } catch (SmackException | IOException e) {
				    // Network or Smack failures during connect also report that HTTP status, not
				    // an XMPP code.
				    sendInitFail(httpStatusCode);
				  }
				} else {
				  sendInitFail(httpStatusCode);
				}
			}

			@Override
			public void onError(int httpStatusCode, int bridetroStatusCode,
					JSONObject bridetroResponseMsg) {
				sendInitFail(httpStatusCode);
			}
		});
	}

	/**
	 * On success the return code is passed as both status codes. A body that fails to parse
	 * reaches neither callback, so the init listener gets no answer.
	 */
	private void getXmppDomainPort(final BridetroResponseListener listener) {
		JSONObject reqParam = new JSONObject();
		try {
			reqParam.put("object", Constants.GET_TIMELINE_DOMAIN);
			reqParam.put("method", "GET");
		} catch (JSONException e1) {
		}

		RequestHandler.getInstance().request(true, reqParam, new ResponseListener() {

			@Override
			public void onResponse(String command, String requestId,
					int returnCode, String jsonMsg) {
				// Only 200 is treated as success; any other code goes to onError with a generic
				// failure string.
				if (returnCode == 200) {
					try {
						JSONObject result = new JSONObject(jsonMsg);
						listener.onSuccess(returnCode, returnCode, result);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					JSONObject resultObj = new JSONObject();
					try {
						resultObj.put("result", BridetroString.getString(BridetroString.se_str_HTTP_REQUEST_FAIL));
					} catch (JSONException e) {
						e.printStackTrace();
					} finally {
						// The finally block makes sure onError runs even if building the message
						// fails.
						listener.onError(returnCode, BridetroError.SE_HTTP_ERROR, resultObj);
					}
				}
			}
		});

	}

	/**
	 * Asks which timeline category the clan uses; the result decides whether the XMPP connection
	 * is attempted.
	 */
	private void getTimeLineCategory(String clanId) {
		JSONObject reqParam = new JSONObject();
		JSONObject header = new JSONObject();
		JSONObject args = new JSONObject();

		try {
			// Each timeline request in this class sends the same profile header.
			header.put("key", "x-profile");
			header.put("value", "v1n");
			args.put("game_clan_id", clanId);

			reqParam.put("object", Constants.GET_TIMELINE_CATEGORY);
			reqParam.put("method", "POST");
			reqParam.put("argument", args);
			reqParam.put("header", header);
		} catch (JSONException e1) {
		  e1.printStackTrace();
		}
		
		RequestHandler.getInstance().request(true, reqParam, new ResponseListener() {

			@Override
			public void onResponse(String command, String requestId,
					int httpStatusCode, String jsonMsg) {
				if (httpStatusCode != 200) {
					sendInitFail(httpStatusCode);
				} else {
					try {
						JSONObject responseJson = new JSONObject(jsonMsg);
						BridetroLog.d(TAG, "[getClanCategory] responseJson : " + responseJson);

						int error = responseJson.optInt("error");
						responseJson.remove("error");

						if (BridetroError.RESULT_CODE_SUCCESS == error) {
							JSONArray result = responseJson.optJSONArray("result");
							if (result == null) {
								sendInitFail(httpStatusCode);
							} else {
								// Only the first element of the result array is read; a missing
								// object or id gives -1 and so an init failure.
								JSONObject clanCategory = result.optJSONObject(0);
								mCategoryId = clanCategory == null ? -1 : clanCategory.optInt("category_id", -1);
								// init hears the outcome once the chat server is joined
								if (mCategoryId > 0) {
									connectXmppServer();
								} else {
									sendInitFail(httpStatusCode);
								}
							}
						} else {
							sendInitFail(httpStatusCode);
						}
					} catch (JSONException e) {
						// A response that fails to parse leaves the init listener unanswered.
						e.printStackTrace();
					}
				}
			}
		});
	}

	/**
	 * On success the listener gets {"result":{"timelineList":[...]}}; each entry has id,
	 * create_time, nick_name, message and user_id, sorted by ascending id.
	 */
	public void getTimeLineList(final BridetroResponseListener listener) {
		JSONObject reqParam = new JSONObject();
		JSONObject header = new JSONObject();
		JSONObject args = new JSONObject();
		try {
			header.put("key", "x-profile");
			header.put("value", "v1n");
			// Asks for up to 100 entries of the current category.
			args.put("count", 0);
			args.put("category_id", mCategoryId);
			args.put("limit_count", 100);

			reqParam.put("object", Constants.GET_TIMELINE_LIST);
			reqParam.put("method", "POST");
			reqParam.put("argument", args);
			reqParam.put("header", header);
		} catch (JSONException e1) {

		  e1.printStackTrace();
		}
		
		RequestHandler.getInstance().request(true, reqParam, new ResponseListener() {

			@Override
			public void onResponse(String command, String requestId,
					int httpStatusCode, String jsonMsg) {
				if (httpStatusCode != 200) {

					JSONObject resultObj = new JSONObject();
					try {
						resultObj.put("result", BridetroString.getString(BridetroString.se_str_HTTP_REQUEST_FAIL));
					} catch (JSONException e) {
						e.printStackTrace();
					}
					listener.onError(httpStatusCode, BridetroError.SE_HTTP_ERROR, resultObj);
				} else {
					try {
						JSONObject responseJson = new JSONObject(jsonMsg);
						int error = responseJson.optInt("error");
						responseJson.remove("error");

						if (BridetroError.RESULT_CODE_SUCCESS == error) {
							JSONArray articleList = responseJson.optJSONArray("result");
							int length = 0;

							if (articleList == null) {
								length = 0;
							} else {
								length = articleList.length();
							}

							JSONObject retArray = new JSONObject();
							JSONArray subTimeLineArray = new JSONArray();

							if (length > 0) {
								// Sorted by ascending article_id, so the last element is the
								// newest.
								articleList = Util.sortJSONArray(articleList,
          				new Comparator() {
      
  									@Override
  									public int compare(Object a, Object b) {
  										return ((JSONObject) a).optInt("article_id") - ((JSONObject) b).optInt("article_id");
  									}
  								});
								// only keep the time-lines newer than the last one already delivered
								if (mLastTimeLineId > 0) {
									// Walks from newest to oldest and stops at the first id not
									// above mLastTimeLineId. With last id 12 and ids 10, 12, 15,
									// 17, it collects 17 and 15, then stops at 12.
									for (int i = length - 1 ; i >= 0; --i) {
										JSONObject timeline = articleList.optJSONObject(i);
										BridetroLog.d(TAG, "[getTimeLineList] timeLineId : " + timeline.optInt("article_id"));
										if (mLastTimeLineId >= timeline.optInt("article_id")) {
											break;
										}

										JSONObject newTimeLine = new JSONObject();
										newTimeLine.put("id",timeline.optInt("article_id"));
										newTimeLine.put("create_time",timeline.optLong("create_time"));
										newTimeLine.put("nick_name",timeline.optString("nick_name"));
										newTimeLine.put("message",timeline.optString("title"));
										newTimeLine.put("user_id",timeline.optString("user_id"));

										subTimeLineArray.put(newTimeLine);
									}
									// Sorted again because the loop collected entries newest
									// first; 17, 15 becomes 15, 17.
									subTimeLineArray = Util.sortJSONArray(subTimeLineArray,
											new Comparator() {

												@Override
												public int compare(Object a, Object b) {
													return ((JSONObject) a).optInt("id") - ((JSONObject) b).optInt("id");
												}
											});
								} else {
									// First call after a start: every fetched entry, already in
									// ascending order.
									for (int i =0; i < length; ++i) {
										JSONObject timeline = articleList.optJSONObject(i);
										JSONObject newTimeLine = new JSONObject();
										newTimeLine.put("id",timeline.optInt("article_id"));
										newTimeLine.put("create_time",timeline.optLong("create_time"));
										newTimeLine.put("nick_name",timeline.optString("nick_name"));
										newTimeLine.put("message",timeline.optString("title"));
										newTimeLine.put("user_id",timeline.optString("user_id"));

										subTimeLineArray.put(newTimeLine);
									}
								}

								// The newest article's id and create_time become the new markers;
								// hasNewTimeLine compares against the stored time. When the list
								// is empty, both stay unchanged.
								JSONObject lastTimeLine = articleList.optJSONObject(articleList.length() - 1);
								mLastTimeLineId = lastTimeLine.getInt("article_id");
								SharedUtil.getInstance(InternalContext.getInstance().getApplicationContext())
								          .putLastTimeLineTime(lastTimeLine.optLong("create_time"));
							}
							BridetroLog.d(TAG, "[getTimeLineList] subTimeLineArray : " + subTimeLineArray);
							JSONObject timeLineList = new JSONObject();
							timeLineList.put("timelineList", subTimeLineArray);

							retArray.put("result", timeLineList);
							listener.onSuccess(httpStatusCode, error, retArray);
						} else {
							responseJson.remove("error");
							listener.onError(httpStatusCode, error, responseJson);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		});
	}

	/**
	 * Posts the message as the title in the current category and, on success, tells the local
	 * listener and the room.
	 */
	public void registTimeLine(final String msg,
			final BridetroResponseListener listener) {
		JSONObject reqParam = new JSONObject();
		JSONObject header = new JSONObject();
		JSONObject args = new JSONObject();
		try {
			header.put("key", "x-profile");
			header.put("value", "v1n");
			args.put("category_id", mCategoryId);
			args.put("title", msg);

			reqParam.put("object", Constants.REGIST_TIMELINE);
			reqParam.put("method", "POST");
			reqParam.put("argument", args);
			reqParam.put("header", header);
		} catch (JSONException e1) {
		  e1.printStackTrace();
		}
		
		RequestHandler.getInstance().request(true, reqParam, new ResponseListener() {

			@Override
			public void onResponse(String command, String requestId,
					int httpStatusCode, String jsonMsg) {
				if (httpStatusCode != 200) {
					JSONObject resultObj = new JSONObject();
					try {
						resultObj.put("result", BridetroString.getString(BridetroString.se_str_HTTP_REQUEST_FAIL));
					} catch (JSONException e) {
						e.printStackTrace();
					}
					listener.onError(httpStatusCode, BridetroError.SE_HTTP_ERROR, resultObj);
				} else {
					try {
						JSONObject responseJson = new JSONObject(jsonMsg);
						int error = responseJson.optInt("error");
						responseJson.remove("error");
						if (BridetroError.RESULT_CODE_SUCCESS == error) {

							JSONObject result = new JSONObject();
							result.put("result", BridetroString.getString(BridetroString.se_str_REQUEST_SUCCESS));
							listener.onSuccess(httpStatusCode, error, result);

							// The local listener is told directly, because the packet listener
							// drops this user's own room message.
							sendHasNewTimeLine();

							// notify the other room members of the new time-line
							if (mMultiUserChat != null) {
								try {
									// Receivers ignore the body; any message from another nickname
									// just restarts their notification timer.
									mMultiUserChat.sendMessage(msg);
								} catch (NotConnectedException e) {
									BridetroLog.d(TAG, e.getMessage());
								} catch (XMPPException e) {
									BridetroLog.d(TAG, e.getMessage());
								}
							}
						} else {
							listener.onError(httpStatusCode, error, responseJson);
						}

					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		});
	}

	/**
	 * Answers with result true when the server's last post time is later than the create time
	 * stored by getTimeLineList.
	 */
	public void hasNewTimeLine(final BridetroResponseListener listener) {
		JSONObject reqParam = new JSONObject();
		JSONObject header = new JSONObject();
		JSONObject args = new JSONObject();
		try {
			header.put("key", "x-profile");
			header.put("value", "v1n");
			args.put("game_clan_id", mClanId);

			reqParam.put("object", Constants.GET_LAST_TIMELINE_TIME);
			reqParam.put("method", "POST");
			reqParam.put("argument", args);
			reqParam.put("header", header);
		} catch (JSONException e1) {
		  e1.printStackTrace();
		}
		
		RequestHandler.getInstance().request(true, reqParam, new ResponseListener() {

			@Override
			public void onResponse(String command, String requestId,
					int httpStatusCode, String jsonMsg) {
				// A non-200 status is still reported as success with result true, so the caller
				// fetches the list anyway.
				if (httpStatusCode != 200) {
					try {
						JSONObject result = new JSONObject();
						result.put("result", true);
						listener.onSuccess(httpStatusCode, BridetroError.RESULT_CODE_SUCCESS, result);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					try {
						JSONObject responseJson = new JSONObject(jsonMsg);
						int error = responseJson.optInt("error");

						JSONObject result = new JSONObject();
						if (BridetroError.RESULT_CODE_SUCCESS == error) {

							Long lastClanArticleTime = responseJson.optLong("result");
							Context context = InternalContext.getInstance().getApplicationContext();
							Long lastShowClanArticleTime = SharedUtil.getInstance(context).getLastTimeLineTime();

							// Example: stored 1000 and server 1200 give true; equal times give
							// false.
							if (lastShowClanArticleTime < lastClanArticleTime) {
								result.put("result", true);
							} else {
								result.put("result", false);
							}
							listener.onSuccess(httpStatusCode, error, result);
						} else {
							// A server-side error is reported as success with result false, so
							// onError is never called here.
							result.put("result", false);
							listener.onSuccess(httpStatusCode, BridetroError.RESULT_CODE_SUCCESS, result);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		});
	}

	/**
	 * The refresh listener takes precedence; the new-timeline listener is the one set by
	 * startTimelineSession.
	 */
	private void sendHasNewTimeLine() {
		JSONObject result = new JSONObject();
		try {
			result.put("result", true);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		if (mRefreshTimeLineListener != null) {
			mRefreshTimeLineListener.onSuccess(200, BridetroError.RESULT_CODE_SUCCESS, result);
		} else {
			mNewTimeLineListener.onSuccess(200, BridetroError.RESULT_CODE_SUCCESS, result);
		}
	}
}
