/*
 * Sends photo-wall post requests to the push service and hands the matching responses to
 * registered guests. Every public send method posts its work to the service handler, which builds
 * a request bean and passes it to PushServiceHelper.sendRequest. Only sendPostRequest blocks and
 * returns a sequence id. When the host reports ready through the lifecycle callback registered in
 * the constructor, the manager subscribes serviceCallback to the six CALLBACK ids. Each response
 * handler calls notifyGuest, and a send-post response also gives the upload listeners pendingPost,
 * the post stored by the last sendPostRequest.
 */
package com.midador.routeman.activitys.postwall;

import android.content.Context;
import android.os.Message;

import com.midador.lib.communication.beans.photowall.CoordinateRegionBean;
import com.midador.lib.communication.beans.photowall.PhotoFeedbackBean;
import com.midador.lib.communication.beans.photowall.post.PostBean;
import com.midador.lib.communication.beans.photowall.post.PostPhotoBean;
import com.midador.lib.communication.beans.photowall.post.rb.DeletePostRequest;
import com.midador.lib.communication.beans.photowall.post.rb.ReqAroundPostsRequest;
import com.midador.lib.communication.beans.photowall.post.rb.ReqAroundPostsResponse;
import com.midador.lib.communication.beans.photowall.post.rb.ReqDetailPostRequest;
import com.midador.lib.communication.beans.photowall.post.rb.ReqPostsInRegionRequest;
import com.midador.lib.communication.beans.photowall.post.rb.ReqPostsInRegionResponse;
import com.midador.lib.communication.beans.photowall.post.rb.SendPostFeedbackRequest;
import com.midador.lib.communication.beans.photowall.post.rb.SendPostRequest;
import com.midador.lib.communication.beans.traffic.CoordinateBean;
import com.midador.lib.communication.proto.CotteePbPhotoWall;
import com.midador.routeman.callback.EventCallback;
import com.midador.routeman.module.TrebleManager;
import com.midador.routeman.helper.CommonUtils;
import com.midador.routeman.prefs.SequenceGenerator;
import com.midador.routeman.services.PushServiceHelper;
import com.midador.routeman.services.SafeRunnable;
import com.midador.routeman.services.oss.WaitLock;
import com.quaneren.utils.log.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class PostManager extends TrebleManager {
  private static final String TAG = "RouteMan_" + PostManager.class.getSimpleName();

  public interface OnPostUploadedListener {
    void onPostUploaded(PostBean post);
  }

  /**
   * These are the response ids that serviceCallback subscribes to and dispatches on. Each one is
   * one above its matching A_SERVICE request id, e.g. SEND_POST_REQUEST 285 pairs with
   * SEND_POST_RESPONSE 286.
   */
  public interface CALLBACK {
    int SEND_POST_RESPONSE = 286;
    int REQ_POSTS_IN_REGION_RESPONSE = 288;
    int SEND_POST_FEEDBACK_RESPONSE = 292;
    int REQ_AROUND_POSTS_RESPONSE = 290;
    int DELETE_POST_RESPONSE = 294;
    int REQ_DETAIL_POSTS_RESPONSE = 298;
  }

  /**
   * Request ids, used here only by interpretHostService to turn a number into a readable name.
   */
  private interface A_SERVICE {
    int SEND_POST_REQUEST = 285;
    int SEND_REQ_POSTS_IN_REGION_REQUEST = 287;
    int SEND_POST_FEEDBACK_REQUEST = 291;
    int SEND_REQ_AROUND_POSTS_REQUEST = 289;
    int SEND_DELETE_POST_REQUEST = 293;
    int SEND_REQ_DETAIL_POSTS_REQUEST = 297;
  }

  /**
   * The constructor is private, so the only instance is the one self() creates. Registering the
   * lifecycle callback here lets the response subscription follow when the host signals ready.
   */
  private PostManager(Context ctxt, String name) {
    super(ctxt, name);
    setName(name + "@" + this);
    registerHostCallback();
  }

  static PostManager instance = null;

  /**
   * Creates the instance on the first call, with a null context, while holding a lock on the class
   * so that concurrent first calls share one instance.
   */
  public static PostManager self() {
    synchronized (PostManager.class) {
      synchronized (PostManager.class) {
        if (instance == null) {
          instance = new PostManager(null, PostManager.class.getSimpleName() + "@Singleton");
        }
      }
      return instance;
    }
  }

  /**
   * Adding a listener that is already in the list has no effect, so each listener is called once
   * per upload response.
   */
  public void addOnPostUploadedListener(OnPostUploadedListener listener) {
    if (!postUploadedListeners.contains(listener)) {
      postUploadedListeners.add(listener);
    }
  }

  public void removeOnPostUploadedListener(OnPostUploadedListener listener) {
    postUploadedListeners.remove(listener);
  }

  /**
   * Waits until the service handler has run the request and returns its sequence id.
   */
  public int sendPostRequest(PostBean post) {
    // outSeq is a one-element array because the runnable can only capture final locals, and this
    // way it can still write the sequence id back. The value stays -1 if the runnable never
    // assigns it. Read it only after lock.waitFor returns.
    WaitLock lock = new WaitLock();
    final int[] outSeq = {-1};
    getServiceHandler().post(new SafeRunnable(lock) {
      @Override
      public void runSafely() {
        SendPostRequest postRequest = new SendPostRequest();
        outSeq[0] = SequenceGenerator.getInstance().nextSeq();
        postRequest.setSequenceId(outSeq[0]);
        postRequest.setPost(post);
        PushServiceHelper.sendRequest(postRequest);
        // Stored after sending so handleSendPostResponse can pass it to the upload listeners. A
        // later call overwrites it.
        pendingPost = post;
      }
    });
    lock.waitFor();
    return outSeq[0];
  }

  /**
   * Returns -1 for an empty photo list, otherwise the sequence id of the sent post.
   */
  public int sendPostRequest(List<PostPhotoBean> photos, String comment, CoordinateBean gps) {
    // photos.get(0) below would throw on an empty list, so the method returns before reaching it.
    // A null list throws here.
    if (photos.size() == 0) {
      LogUtil.e(TAG, "sendPostRequest invalid list size: " + photos.size());
      return -1;
    }
    // Only the first photo goes to buildPostBean. The whole list is set on the post on the next
    // line.
    PostBean post = buildPostBean(photos.get(0), gps);
    post.setPostPhotos(photos);
    // Must come after buildPostBean, which sets the location and description to empty strings. The
    // comment text then replaces the empty description.
    post.setPostDescription(comment);
    return sendPostRequest(post);
  }

  public void sendReqAroundPostsRequest(int refPostId,
                                        CoordinateBean localGps,
                                        boolean forward,
                                        int count,
                                        double radius,
                                        boolean onlyContact,
                                        boolean isFirstReq) {
    // Returns at once with no sequence id. The request is built and sent later on the service
    // handler, using the parameter values captured at this call.
    getServiceHandler().post(new SafeRunnable() {
      @Override
      public void runSafely() {
        ReqAroundPostsRequest reqAroundPostsRequest = new ReqAroundPostsRequest();
        reqAroundPostsRequest.setPostId(refPostId);
        reqAroundPostsRequest.setLocalGps(localGps);
        reqAroundPostsRequest.setForward(forward);
        reqAroundPostsRequest.setCount(count);
        reqAroundPostsRequest.setRadius(radius);
        reqAroundPostsRequest.setOnlyContact(onlyContact);
        reqAroundPostsRequest.setFirstReq(isFirstReq);
        PushServiceHelper.sendRequest(reqAroundPostsRequest);
      }
    });
  }

  public void sendReqDetailPostsRequest(final CotteePbPhotoWall.ReqPostTargetType targetType,
                                        final int targetId,
                                        final int count,
                                        final Integer postId) {
    getServiceHandler().post(new SafeRunnable() {
      @Override
      public void runSafely() {
        // postId is optional, and null leaves it unset on the request. targetType, targetId and
        // count are always passed through the constructor.
        ReqDetailPostRequest request = new ReqDetailPostRequest(targetType, targetId, count);
        if (postId != null) {
          request.setPostId(postId);
        }
        PushServiceHelper.sendRequest(request);
      }
    });
  }

  public void sendReqPostsInRegionRequest(final CoordinateRegionBean region,
                                          final boolean onlyContact,
                                          final int targetUserId,
                                          final int thumbWidth,
                                          final int thumbHeight) {
    getServiceHandler().post(new SafeRunnable() {
      @Override
      public void runSafely() {
        ReqPostsInRegionRequest request = new ReqPostsInRegionRequest();
        request.setRegion(region);
        request.setOnlyContact(onlyContact);
        request.setTargetUserId(targetUserId);
        request.setThumbWidth(thumbWidth);
        request.setThumbHeight(thumbHeight);
        PushServiceHelper.sendRequest(request);
      }
    });
  }

  public void sendDeletePostRequest(final int postId, final Integer postPhotoId) {
    getServiceHandler().post(new SafeRunnable() {
      @Override
      public void runSafely() {
        DeletePostRequest deletePostRequest = new DeletePostRequest();
        deletePostRequest.setPostId(postId);
        // A null postPhotoId leaves the photo id unset, so the request carries only postId.
        if (postPhotoId != null) {
          deletePostRequest.setPostPhotoId(postPhotoId);
        }
        PushServiceHelper.sendRequest(deletePostRequest);
      }
    });
  }

  public void sendPostFeedbackRequest(final int postId, final PhotoFeedbackBean feedback) {
    getServiceHandler().post(new SafeRunnable() {
      @Override
      public void runSafely() {
        SendPostFeedbackRequest feedbackRequest = new SendPostFeedbackRequest();
        feedbackRequest.setPostId(postId);
        // The value of feedback.val() is sent, not the bean itself. feedback is dereferenced on
        // the handler, not in the calling thread.
        feedbackRequest.setFeedback(feedback.val());
        PushServiceHelper.sendRequest(feedbackRequest);
      }
    });
  }

  /**
   * Guests hear only of responses whose flag number CommonUtils.isUnder10000 accepts. Other
   * responses are dropped with no log. The full response is passed on, with extra and timestamp
   * set to -1.
   */
  private void handleReqAroundPostsResponse(int callbackId, long extra, long timestamp, Object value) {
    ReqAroundPostsResponse response = (ReqAroundPostsResponse) value;
    int rCode = response.getrMessageBean().getFlag().getNumber();
    if (!CommonUtils.isUnder10000(rCode)) {
      return;
    }
    notifyGuest(CALLBACK.REQ_AROUND_POSTS_RESPONSE, -1, -1, response);
  }

  private void handleReqDetailPostsResponse(int callbackId, long extra, long timestamp, Object value) {
    LogUtil.d(TAG, "__processREQ_DETAIL_POSTS_RESPONSE");
    notifyGuest(callbackId, extra, timestamp, value);
  }

  private void handleReqPostsInRegionResponse(int callbackId, long extra, long timestamp, Object value) {
    LogUtil.d(TAG, "__processREQ_POSTS_IN_REGION_RESPONSE");
    // Uses the same flag check as the around-posts handler, but guests receive only
    // response.getPosts(). A rejected response has its message logged instead.
    ReqPostsInRegionResponse response = (ReqPostsInRegionResponse) value;
    int rCode = response.getrMessageBean().getFlag().getNumber();
    if (CommonUtils.isUnder10000(rCode)) {
      notifyGuest(CALLBACK.REQ_POSTS_IN_REGION_RESPONSE, -1, -1, response.getPosts());
    } else {
      LogUtil.d(TAG, "__processREQ_POSTS_IN_REGION_RESPONSE error: " + response.getrMessageBean().getMsg());
    }
  }

  private void handleSendPostFeedbackResponse(int callbackId, long extra, long timestamp, Object value) {
    LogUtil.d(TAG, "__processSEND_POST_FEEDBACK_RESPONSE");
    notifyGuest(callbackId, extra, timestamp, value);
  }

  /**
   * Guests are notified first. Then every upload listener gets pendingPost, whatever the response
   * says. If no post has been sent yet, pendingPost is null and no listener is called.
   */
  private void handleSendPostResponse(int callbackId, long extra, long timestamp, Object value) {
    LogUtil.d(TAG, "__processSEND_POST_RESPONSE");
    notifyGuest(callbackId, extra, timestamp, value);
    if (pendingPost != null && !postUploadedListeners.isEmpty()) {
      for (OnPostUploadedListener listener : postUploadedListeners) {
        listener.onPostUploaded(pendingPost);
      }
    }
  }

  private void handleDeletePostResponse(int callbackId, long extra, long timestamp, Object value) {
    LogUtil.d(TAG, "__processDELETE_POST_RESPONSE");
    notifyGuest(callbackId, extra, timestamp, value);
  }

  @Override
  public boolean isReady() {
    return true;
  }

  @Override
  public void processRequest(Message request) {

  }

  @Override
  public void connectToHost() {
    // Guests receive the manager itself under callback id -1.
    notifyGuest(-1, -1, -1, this);
  }

  @Override
  public void disconnectFromHost() {
  }

  private void onHostReady() {
    LogUtil.v(TAG, "__processIRMArchHost_READY");
    // These are the response ids that serviceCallback handles. A new response type needs both an
    // entry here and a case in serviceCallback.
    int callbacks[] = {
            CALLBACK.DELETE_POST_RESPONSE,
            CALLBACK.REQ_AROUND_POSTS_RESPONSE,
            CALLBACK.REQ_POSTS_IN_REGION_RESPONSE,
            CALLBACK.SEND_POST_FEEDBACK_RESPONSE,
            CALLBACK.SEND_POST_RESPONSE,
            CALLBACK.REQ_DETAIL_POSTS_RESPONSE
    };
    // The string this + "" keys the subscription with the same string used in
    // registerHostCallback.
    PushServiceHelper.sendRequestWithArgs(this + "", callbacks, serviceCallback);
  }

  private void registerHostCallback() {
    // Only id -1, the host-ready signal, is acted on, and every other lifecycle id is ignored.
    // onHostReady runs, and subscribes again, on each -1 received.
    PushServiceHelper.addLifecycleCallback(this + "", new EventCallback() {
      @Override
      public String getName() {
        return this + " | " + PostManager.this;
      }

      @Override
      public void onCallback(int callbackId, long extra, long timestamp, Object value) {
        switch (callbackId) {
          // host ready
          case -1:
            onHostReady();
            break;
        }
      }
    });
  }

  /**
   * Field initializers run before the constructor body, so serviceCallback and
   * postUploadedListeners already exist when registerHostCallback runs. Ids not listed in the
   * switch have no effect.
   */
  EventCallback serviceCallback = new EventCallback() {
    @Override
    public String getName() {
      return this + "@" + PostManager.this;
    }

    @Override
    public void onCallback(int callbackId, long extra, long timestamp, Object value) {
      switch (callbackId) {
        case CALLBACK.SEND_POST_RESPONSE:
          handleSendPostResponse(callbackId, extra, timestamp, value);
          break;
        case CALLBACK.REQ_POSTS_IN_REGION_RESPONSE:
          handleReqPostsInRegionResponse(callbackId, extra, timestamp, value);
          break;
        case CALLBACK.SEND_POST_FEEDBACK_RESPONSE:
          handleSendPostFeedbackResponse(callbackId, extra, timestamp, value);
          break;
        case CALLBACK.REQ_AROUND_POSTS_RESPONSE:
          handleReqAroundPostsResponse(callbackId, extra, timestamp, value);
          break;
        case CALLBACK.DELETE_POST_RESPONSE:
          handleDeletePostResponse(callbackId, extra, timestamp, value);
          break;
        case CALLBACK.REQ_DETAIL_POSTS_RESPONSE:
          handleReqDetailPostsResponse(callbackId, extra, timestamp, value);
          break;
      }
    }
  };

  @Override
  public String interpretHostService(int callbackIndex) {
    // Returns the readable name of an A_SERVICE id. Any other number, including the CALLBACK ids,
    // gives "Unknown " plus the number, e.g. 300 gives "Unknown 300".
    switch (callbackIndex) {
      case A_SERVICE.SEND_POST_REQUEST:
        return "SEND_POST_REQUEST";
      case A_SERVICE.SEND_REQ_POSTS_IN_REGION_REQUEST:
        return "SEND_REQ_POSTS_IN_REGION_REQUEST";
      case A_SERVICE.SEND_POST_FEEDBACK_REQUEST:
        return "SEND_POST_FEEDBACK_REQUEST";
      case A_SERVICE.SEND_REQ_AROUND_POSTS_REQUEST:
        return "SEND_REQ_AROUND_POSTS_REQUEST";
      case A_SERVICE.SEND_DELETE_POST_REQUEST:
        return "SEND_DELETE_POST_REQUEST";
      case A_SERVICE.SEND_REQ_DETAIL_POSTS_REQUEST:
        return "SEND_REQ_DETAIL_POSTS_REQUEST";
    }
    return "Unknown " + callbackIndex;
  }

  /**
   * Sets the GPS and empty location and description strings. The caller then sets the photos and
   * replaces the description.
   */
  private PostBean buildPostBean(PostPhotoBean postPhoto, CoordinateBean postGps) {
    PostBean post = new PostBean();
    post.setPostGps(postGps);
    post.setPostLocation("");
    post.setPostDescription("");
    return post;
  }

  /**
   * Upload listeners, kept in the order they were added. add skips duplicates.
   */
  private List<OnPostUploadedListener> postUploadedListeners = new ArrayList<>();

  /**
   * The last post passed to sendPostRequest(PostBean). It is set on the service handler and is not
   * cleared in this class.
   */
  private PostBean pendingPost;
}
