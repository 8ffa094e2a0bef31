/*
 * Loads avatar images into image views and group head views for many kinds of bean. Each bean is
 * read for its avatar code, and the code is either decoded from the locally stored 256x256
 * fill-resized copy kept by TransferManager or fetched with an async download. The public entry
 * points choose a path by bean type: loadAvatar and loadAvatarOrGroup run uncached tasks on new
 * threads, while loadAvatarWithCache first tags the view with its bean and then serves or fills an
 * LruCache keyed by user or group id. Every view change is posted through the caller's Handler.
 * Private groups get a head composed from up to five, or three, member portraits, and each slot
 * holds a default until its download replaces it.
 */
package com.midador.routeman.utils.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.util.Log;
import android.util.LruCache;
import android.widget.ImageView;

import com.midador.lib.communication.beans.base.ContactInfoBean;
import com.midador.lib.communication.beans.base.GroupInfoBean;
import com.midador.lib.communication.beans.base.GroupMemberBean;
import com.midador.lib.communication.beans.base.RequestInfoBean;
import com.midador.lib.communication.beans.base.UserInfoBean;
import com.midador.lib.communication.beans.photowall.post.PostBean;
import com.midador.lib.communication.beans.radio.RadioInfoBean;
import com.midador.lib.communication.beans.story.StoryBean;
import com.midador.lib.communication.beans.story.StoryTopListBean;
import com.midador.lib.communication.proto.CotteePbEnum;
import com.midador.routeman.R;
import com.midador.routeman.image.ImageShrinker;
import com.midador.routeman.contact.callback.ContactProfile;
import com.midador.routeman.session.LoginCredentialManager;
import com.midador.routeman.services.oss.TransferManager;
import com.midador.routeman.services.oss.TransferManager.TransferListener;
import com.midador.routeman.widgets.groupheadview.GroupHeadView;
import com.quaneren.utils.io.ImageUtil;
import com.quaneren.utils.log.LogUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class AvatarLoader {

    /**
     * Log tag for the LogUtil error calls in this class and its nested tasks.
     */
    static final String TAG = "RouteMan_" + AvatarLoader.class.getSimpleName();

    /**
     * Lazily created singleton; release sets it back to null so the next getInstance builds a new
     * loader with its own trace id string.
     */
    private static AvatarLoader instance = null;

    /**
     * Runs from a posted runnable with the path of an already downloaded file. Codes that start
     * with carImage are decoded here by ImageShrinker.decodeSquare and passed as a bitmap, while
     * all other codes are handed by path to loadUrlCropped. Both branches use person_head as the
     * placeholder drawable, and the container must be an ImageView for the cast to succeed.
     */
    private void showImage(final Context context, final Object container, final String localImagePath, final String imgacode){
        if (imgacode.startsWith("carImage")) {
            Bitmap circleBitmap = ImageShrinker.decodeSquare(localImagePath);
            ImageLoader2 imageLoader2 = ImageLoaderHolder.getInstance().getImageLoader();
            imageLoader2.loadBitmap(context, context.getResources().getDrawable(R.mipmap.person_head), (ImageView) container, circleBitmap);
        } else {
            ImageLoader2 imageLoader2 = ImageLoaderHolder.getInstance().getImageLoader();
            imageLoader2.loadUrlCropped(context, context.getResources().getDrawable(R.mipmap.person_head), (ImageView) container, localImagePath);
        }
    }

    /**
     * Synchronized so that concurrent first calls create only one instance.
     */
    public synchronized static AvatarLoader getInstance() {
        if(instance == null) {
            instance = new AvatarLoader();
        }
        return instance;
    }

    /**
     * Private groups get a head composed from their members, so the container must be a
     * GroupHeadView in that case. Public and system groups use the group's own avatar code through
     * AvatarFetchTask. A group type outside these three matches no case, and nothing is loaded.
     */
    private void dispatchGroupLoad(final Context context,
                                                      final Object container, final Object avatarSource, final Handler handler) {
        GroupInfoBean group = (GroupInfoBean) avatarSource;

        CotteePbEnum.GroupType groupType = group.getGroupType();
        switch (groupType) {
            case GROUP_TYPE_PRIVATE:
                startGroupHeadTask(context, (GroupHeadView) container, group, handler,
                        false);
                break;
            case GROUP_TYPE_PUBLIC:
            case GROUP_TYPE_SYSTEM:
                startAvatarFetch(context, container, avatarSource, handler);
                break;
        }
    }

    private void startAvatarFetch(Context context, Object container,
                                                 Object avatarSource, Handler handler) {
        // Bean inspection and file lookup run on a new thread; AvatarFetchTask posts any view
        // update back through the handler.
        new Thread(new AvatarFetchTask(this, avatarSource, handler, context, container)).start();
    }

    /**
     * Uncached entry point: it sets no view tag and reads no cache, so each call resolves the bean
     * afresh. A bean of any type not listed below is ignored.
     */
    public void loadAvatar(final Context context, final Object container, final Object avatarSource,
                           final Handler handler) {

        // A StoryBean passes this check but matches no branch in AvatarFetchTask, so its code is
        // empty and the placeholder is shown.
        if (avatarSource instanceof ContactInfoBean || avatarSource instanceof UserInfoBean
                || avatarSource instanceof GroupMemberBean || avatarSource instanceof RequestInfoBean
                || avatarSource instanceof PostBean || avatarSource instanceof ContactProfile
                || avatarSource instanceof RadioInfoBean || avatarSource instanceof StoryTopListBean
                || avatarSource instanceof StoryBean)
        {
            startAvatarFetch(context, container, avatarSource, handler);
        } else if (avatarSource instanceof GroupInfoBean) {
            dispatchGroupLoad(context, container, avatarSource, handler);


        }
    }

    /**
     * Resolves the bean to an avatar code and a cache key, then does one of three things: it
     * reuses a cached bitmap, starts an AvatarDownloadTask, or posts the placeholder when there is
     * no code. For a RequestInfoBean the key is the group id on group invites and the peer user id
     * otherwise, so one cache holds both user and group ids. An unrecognized bean gets an empty
     * code and key -1.
     */
    private void bindAvatarWithCache(final Context context, final Object container,
                                                        final Object avatarSource, final LruCache<Integer, Bitmap> cache, final Handler handler){
        String imgcode;
        int id;
        if (avatarSource instanceof GroupInfoBean) {
            GroupInfoBean groupInfoBean = (GroupInfoBean) avatarSource;
            imgcode = groupInfoBean.getGroupAvatar();
            id = groupInfoBean.getGroupId();
        } else if (avatarSource instanceof ContactInfoBean) {
            ContactInfoBean contactInfoBean = (ContactInfoBean) avatarSource;
            imgcode = contactInfoBean.getContactUserInfo().getAvatar();
            id = contactInfoBean.getContactUserInfo().getUserId();
        } else if (avatarSource instanceof UserInfoBean) {
            UserInfoBean userInfoBean = (UserInfoBean) avatarSource;
            imgcode = userInfoBean.getAvatar();
            id = userInfoBean.getUserId();
        } else if (avatarSource instanceof GroupMemberBean) {
            GroupMemberBean groupMemberBean = (GroupMemberBean) avatarSource;
            imgcode = groupMemberBean.getUserAvatar();
            id = groupMemberBean.getUserId();
        } else if (avatarSource instanceof RequestInfoBean) {
            RequestInfoBean requestInfoBean = (RequestInfoBean) avatarSource;
            imgcode = requestInfoBean.getUserAvatar();
            if (requestInfoBean.getRequestVersionInfoType().equals(CotteePbEnum.RequestVersionInfoType.GROUP_INVITE_MEMBER)) {
                id = requestInfoBean.getGroupId();
            } else {
                id = requestInfoBean.getPeerUserId();
            }
        } else if (avatarSource instanceof PostBean) {
            PostBean postBean = (PostBean) avatarSource;
            imgcode = postBean.getUploadUserAvatar();
            id = postBean.getUserId();
        } else if (avatarSource instanceof ContactProfile) {
            ContactProfile contactProfile = (ContactProfile) avatarSource;
            // A ContactProfile supplies its avatar code through getSignature.
            imgcode = contactProfile.getSignature();
            id = contactProfile.getId();
        } else if (avatarSource instanceof RadioInfoBean) {
            RadioInfoBean radioInfoBean = (RadioInfoBean) avatarSource;
            imgcode = radioInfoBean.getUserAvatar();
            id = radioInfoBean.getUserId();
        } else {
            // An empty code sends this case to the placeholder branch below unless a bitmap is
            // already cached under -1.
            imgcode = "";
            id = -1;
        }

        // The logged-in user's own avatar always comes from the current profile
        if (id == LoginCredentialManager.getInstance().getUserId()) {
            imgcode = LoginCredentialManager.getInstance().getUserInfoBean().getAvatar();
        }

        final ImageView imageView = (ImageView)container;
        // A hit counts only if the view is still tagged with this same bean. loadAvatarWithCache
        // sets that tag, so a view rebound to another bean falls through to a fresh load.
        if (cache.get(id) != null && avatarSource.equals(imageView.getTag(imageView.getId()))) {
            // Copied into a final local so the anonymous Runnable can capture it; it holds
            // whichever key was chosen above, user or group.
            final int groupId = id;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // The cache is read again when the runnable runs, not at the time of the check
                    // above.
                    ImageLoaderHolder.getInstance().getImageLoader().loadBitmap(context, null, imageView, cache.get(groupId));
                }
            });
        } else {
            // A null or empty code means there is no image to fetch, so the placeholder is posted
            // and no thread is started.
            if (imgcode != null && !imgcode.isEmpty()) {
                new Thread(new AvatarDownloadTask(this, imgcode, avatarSource, imageView, container, handler, context, cache, id)).start();
            } else {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        setPlaceholder(container, avatarSource);
                    }
                });
            }
        }
    }

    /**
     * Cached variant for groups. When the view still carries this group's tag and a bitmap is
     * cached under the group id, that bitmap is set directly. Otherwise private groups compose a
     * member head on a new thread, and public or system groups go through bindAvatarWithCache with
     * the group id as the key.
     */
    private void dispatchGroupLoadWithCache(final Context context,
                                                               final Object container, final Object avatarSource,
                                                               final LruCache<Integer, Bitmap> cache, final Handler handler) {
        final GroupInfoBean group = (GroupInfoBean) avatarSource;

        CotteePbEnum.GroupType groupType = group.getGroupType();

        final ImageView imageView = (ImageView) container;
        if (cache.get(group.getGroupId()) != null && group.equals(imageView.getTag(imageView.getId()))) {

            handler.post(new Runnable() {
                @Override
                public void run() {
                    // This hit sets the bitmap on the view directly instead of going through the
                    // image loader.
                    imageView.setImageBitmap(cache.get(group.getGroupId()));
                }
            });

        } else {

            switch (groupType) {
                case GROUP_TYPE_PRIVATE:
                    // composeGroupHead decodes files, so it runs on its own thread and posts its
                    // own view update.
                    new Thread(new Runnable(){
                        @Override
                        public void run() {
                            composeGroupHead(context, (GroupHeadView) container,
                                    (GroupInfoBean) avatarSource, cache, handler, false);
                        }
                    }).start();
                    break;
                case GROUP_TYPE_PUBLIC:
                case GROUP_TYPE_SYSTEM:
                    bindAvatarWithCache(context, container, avatarSource, cache, handler);
                    break;
            }

        }
    }

    /**
     * When threePortrait is true, GroupAvatarTask runs whatever the group type is, and the call
     * needs a GroupHeadView and a GroupInfoBean. When it is false, the call behaves exactly like
     * loadAvatar.
     */
    public void loadAvatarOrGroup(final Context context, final Object container,
                                                 final Object avatarSource, final Handler handler, boolean threePortrait) {
        if ( threePortrait) {
            startGroupHeadTask(context, (GroupHeadView) container, (GroupInfoBean) avatarSource, handler, true);
        } else {
            loadAvatar(context, container, avatarSource, handler);
        }
    }

    private void startGroupHeadTask(final Context context, final GroupHeadView headView,
                                                       final GroupInfoBean group, final Handler handler, final boolean threePortrait) {
        // The task composes the member head on this new thread and posts the result through the
        // handler.
        new Thread(new GroupAvatarTask(this, group, threePortrait, context, headView,
                handler)).start();
    }

    /**
     * Picks a built-in image by bean type. Group invites and groups get the create-group default,
     * muted ContactProfiles get the encounter default, and every other bean gets person_head. The
     * method sets the view directly, and every caller in this class runs it inside a runnable
     * posted to the handler.
     */
    final void setPlaceholder(final Object container, final Object avatarSource) {
        int defaultImageId;

        if (avatarSource instanceof RequestInfoBean) {

            if (((RequestInfoBean) avatarSource).getRequestVersionInfoType().equals(CotteePbEnum.RequestVersionInfoType.GROUP_INVITE_MEMBER)) {
                defaultImageId = R.mipmap.ic_creategroupdefault;
            } else {
                defaultImageId = R.mipmap.person_head;
            }

        } else if (avatarSource instanceof GroupInfoBean) {
            defaultImageId = R.mipmap.ic_creategroupdefault;
        } else if (avatarSource instanceof ContactProfile) {
            if (((ContactProfile) avatarSource).isMuted()) {
                defaultImageId = R.mipmap.encounter_default_avatar;
            } else {
                defaultImageId = R.mipmap.person_head;
            }
        } else {
            defaultImageId = R.mipmap.person_head;
        }

        ImageView imageView = (ImageView) container;
        imageView.setImageResource(defaultImageId);
    }

    /**
     * Cached entry point; the container must be an ImageView. The bean stored here as a keyed tag
     * is compared with equals by the later stages before they decode or show anything. StoryBean
     * and StoryTopListBean are not handled here, so for them the call only sets the tag.
     */
    public void loadAvatarWithCache(final Context context, final Object container, final Object avatarSource, final LruCache<Integer, Bitmap> cache,
                                                       final Handler handler) {
        // Tag the view with its source so results arriving for a recycled view are ignored
        ImageView imageView = (ImageView)container;
        imageView.setTag(imageView.getId(), avatarSource);

        if (avatarSource instanceof ContactInfoBean || avatarSource instanceof UserInfoBean
                || avatarSource instanceof GroupMemberBean || avatarSource instanceof RequestInfoBean
                || avatarSource instanceof PostBean || avatarSource instanceof ContactProfile
                || avatarSource instanceof RadioInfoBean) {

            bindAvatarWithCache(context, container, avatarSource, cache, handler);

        } else if (avatarSource instanceof GroupInfoBean) {

            dispatchGroupLoadWithCache(context, container, avatarSource, cache, handler);

        }
    }

    /**
     * Builds a private group's head from its first members' portraits on a worker thread and
     * caches the result under the group id. Each slot holds either a decoded local file or a
     * default portrait, and GroupHeadDownloadCallback later replaces that default at the same
     * index. With a null or empty member list the method returns without touching the view.
     */
    private void composeGroupHead(final Context context, final GroupHeadView headView,
                                                     final GroupInfoBean group, final LruCache<Integer, Bitmap> cache, final Handler handler, final boolean threePortrait) {
        final List<Bitmap> bitmaps = new ArrayList<Bitmap>();
        int defaultPortraitResId = R.mipmap.person_head;
        List<GroupMemberBean> groupMemberBeans = group.getGroupMemberList();
        if (groupMemberBeans == null || groupMemberBeans.isEmpty()) {
            return;
        }

        // At most three portraits in three-portrait mode, otherwise five
        int portraitCount = 5;
        if (threePortrait) {
            portraitCount = 3;
        }

        // Example: seven members in normal mode give actualCount 5, and two members give 2.
        int actualCount = portraitCount;
        if (groupMemberBeans.size() <= portraitCount) {
            actualCount = groupMemberBeans.size();
        }

        for (int i = 0; i < actualCount; i++) {
            String avatarCode = null;
            // The logged-in member's portrait comes from the current profile rather than from the
            // member list.
            if (groupMemberBeans.get(i).getUserId() == LoginCredentialManager.getInstance().getUserId()) {
                avatarCode = LoginCredentialManager.getInstance().getUserInfoBean().getAvatar();
            } else {
                avatarCode = groupMemberBeans.get(i).getUserAvatar();
            }

            if (avatarCode == null || avatarCode.isEmpty()) {
                // The default portrait keeps one slot per member, so indexes line up with members.
                bitmaps.add(ImageUtil.decodeResource(context.getResources(), defaultPortraitResId));
                continue;
            }

            // Keep this variant string identical across the lookup, the path query and the
            // download below.
            if (TransferManager.getInstance().isLocalFileDownloaded(avatarCode, "image/resize,m_fill,w_256,h_256")) {
                String localImagePath = null;
                try {
                    localImagePath = TransferManager.getInstance().getLocalFile(
                            avatarCode, "image/resize,m_fill,w_256,h_256").getPath();

                    // A single member fills the whole head, so it is decoded at 96x96; several
                    // members share the head at 32x32 each.
                    if (actualCount == 1) {
                        bitmaps.add(ImageShrinker.shrinkImage(localImagePath, 96, 96));
                    } else {
                        bitmaps.add(ImageShrinker.shrinkImage(localImagePath, 32, 32));
                    }
                } catch (FileNotFoundException e) {
                    // No bitmap is added on failure, so this member has no slot and the list ends
                    // shorter than actualCount.
                    LogUtil.e(TAG, Log.getStackTraceString(e) + "\n" + localImagePath);
                } catch (IOException e) {
                    LogUtil.e(TAG, Log.getStackTraceString(e) + "\n" + localImagePath);
                }

            } else {
                // Show the default portrait until the download replaces it
                bitmaps.add(ImageUtil.decodeResource(context.getResources(), defaultPortraitResId));
                // Index of the default just added; the callback overwrites exactly this slot when
                // the member's download succeeds.
                int index = bitmaps.size() - 1;
                // The download is registered under this loader's string form, which release uses
                // to drop pending actions, and the group is passed as the bindable object.
                TransferManager.getInstance().downloadImageAsync(
                        (this + ""), group, avatarCode,
                        "image/resize,m_fill,w_256,h_256",
                        new GroupHeadDownloadCallback(actualCount, bitmaps, index, headView, group, handler,
                                threePortrait, context, cache));
            }
        }

        // Composed now from whatever bitmaps are in place, so the head appears at once and is
        // recomposed when downloads finish.
        final Bitmap bitmap = headView.composeHead(bitmaps.toArray(new Bitmap[bitmaps.size()]));

        // The update is skipped if the view was rebound to another group while this thread ran.
        if (group.equals(headView.getTag(headView.getId()))) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // Three-portrait mode passes the shared list to the view and is not cached.
                    // Normal mode shows the composed bitmap and caches it, replacing any earlier
                    // entry for the group.
                    if (threePortrait) {
                        headView.setThreePortrait(bitmaps);
                    } else {
                        headView.setImageBitmap(bitmap);
                        cache.remove(group.getGroupId());
                        cache.put(group.getGroupId(), bitmap);
                    }
                }
            });
        }
    }

    /**
     * Decodes a downloaded avatar for the cached path. Codes that start with carImage go through
     * decodeSquare, and all other codes are shrunk to 96x96. For a GroupHeadView the single bitmap
     * is composed into a head through composeHead. An IOException from decoding is passed to the
     * caller.
     */
    final Bitmap decodeAvatar(Object container, String localImagePath, String imgacode) throws IOException {
        Bitmap bitmap;
        if (imgacode.startsWith("carImage")) {
            bitmap = ImageShrinker.decodeSquare(localImagePath);
        } else {
            bitmap = ImageShrinker.shrinkImage(localImagePath, 96, 96);
        }
        return container instanceof GroupHeadView ?
                ((GroupHeadView) container).composeHead(new Bitmap[]{bitmap}) : bitmap;
    }

    /**
     * Returns the local file for the fill-resized variant without first checking
     * isLocalFileDownloaded. If getLocalFile throws FileNotFoundException, the exception is logged
     * and null is returned.
     */
    public File getAvatarFile(final String imgacode) {

        File localFile = null;

        try {
            localFile = (TransferManager.getInstance().getLocalFile(imgacode, "image/resize,m_fill,w_256,h_256"));
        } catch (FileNotFoundException e) {
            LogUtil.e(TAG, Log.getStackTraceString(e));
        }

        return localFile;
    }

    /**
     * Drops the transfer actions registered under this loader's trace id and clears the singleton.
     * Tasks that are already running keep their own reference to this loader.
     */
    public void release() {
        TransferManager.getInstance().releaseActionsByTraceId((this + ""));
        instance = null;
    }

    /**
     * Uncached runnable that composes a group head from up to five, or three, member portraits,
     * decoding each at 32x32. It does not compare the view's tag. The first composition is posted
     * through ApplyGroupPortraitTask, and GroupMemberDownloadCallback recomposes the head as
     * member downloads finish.
     */
    class GroupAvatarTask implements Runnable {
        final AvatarLoader loader;
        final GroupInfoBean group;
        final boolean threePortrait;
        final Context context;
        final GroupHeadView headView;
        final Handler handler;

        GroupAvatarTask(AvatarLoader loader, GroupInfoBean group, boolean threePortrait, Context context, GroupHeadView headView, Handler handler) {
            this.loader = loader;
            this.group = group;
            this.threePortrait = threePortrait;
            this.context = context;
            this.headView = headView;
            this.handler = handler;
        }

        @Override
        public void run() {
            final List<Bitmap> bitmaps = new ArrayList<Bitmap>();

            int defaultPortraitResId = R.mipmap.person_head;
            List<GroupMemberBean> groupMemberBeans = group.getGroupMemberList();
            if (groupMemberBeans == null || groupMemberBeans.isEmpty()) {
                return;
            }

            int portraitCount = 5;
            if (threePortrait) {
                portraitCount = 3;
            }

            int actualCount = portraitCount;
            if (groupMemberBeans.size() <= portraitCount) {
                actualCount = groupMemberBeans.size();
            }

            // Final copy so the callback can compare the list size against it.
            final int finalActualCount = actualCount;

            for (int i = 0; i < actualCount; i++) {
                String avatarCode = null;
                if (groupMemberBeans.get(i).getUserId() == LoginCredentialManager.getInstance().getUserId()) {
                    avatarCode = LoginCredentialManager.getInstance().getUserInfoBean().getAvatar();
                } else {
                    avatarCode = groupMemberBeans.get(i).getUserAvatar();
                }

                if (avatarCode == null || avatarCode.isEmpty()) {
                    bitmaps.add(ImageUtil.decodeResource(context.getResources(), defaultPortraitResId));
                    continue;
                }

                if (TransferManager.getInstance().isLocalFileDownloaded(avatarCode, "image/resize,m_fill,w_256,h_256")) {
                    String localImagePath = null;
                    try {
                        localImagePath = TransferManager.getInstance().getLocalFile(
                                avatarCode, "image/resize,m_fill,w_256,h_256").getPath();

                        // Every slot is decoded at 32x32 here, even for a single member, unlike in
                        // composeGroupHead.
                        bitmaps.add(ImageShrinker.shrinkImage(localImagePath, 32, 32));

                    } catch (FileNotFoundException e) {
                        LogUtil.e(TAG, Log.getStackTraceString(e) + "\n" + localImagePath);
                    } catch (IOException e) {
                        LogUtil.e(TAG, Log.getStackTraceString(e) + "\n" + localImagePath);
                    }

                } else {
                    // The default keeps this member's slot so the callback can replace it by
                    // index.
                    bitmaps.add(ImageUtil.decodeResource(context.getResources(), defaultPortraitResId));
                    int index = bitmaps.size() - 1;
                    // The trace id is the enclosing loader's string form, the same one release
                    // uses.
                    TransferManager.getInstance().downloadImageAsync(
                            (AvatarLoader.this + ""), group, avatarCode,
                            "image/resize,m_fill,w_256,h_256",
                            new GroupMemberDownloadCallback(bitmaps, index, finalActualCount));
                }
            }

            // The first composition uses the defaults and is posted right away.
            final Bitmap bitmap = headView.composeHead(bitmaps.toArray(new Bitmap[bitmaps.size()]));
            handler.post(new ApplyGroupPortraitTask(bitmaps, bitmap));

        }
        /**
         * Replaces one slot of the shared list when that member's file arrives. Once every slot
         * exists, it recomposes the head and posts it. A failed download leaves the default in
         * place.
         */
        class GroupMemberDownloadCallback extends TransferListener {
            final List<Bitmap> bitmaps;
            final int index;
            final int total;

            GroupMemberDownloadCallback(List<Bitmap> bitmaps, int index, int total) {
                this.bitmaps = bitmaps;
                this.index = index;
                this.total = total;
            }

            @Override
            public void OnDownloadSuccess(Object bindable, String fileAcode,
                                          String localImagePath) {
                try {
                    // set keeps the list order; on a decode error the default stays in this slot.
                    bitmaps.set(index, ImageShrinker.shrinkImage(localImagePath, 32, 32));
                } catch (IOException e) {
                    LogUtil.e(TAG, Log.getStackTraceString(e) + "\n" + localImagePath);
                }

                // The list reaches total only after the worker loop has added every slot. A
                // download that finishes earlier therefore composes nothing here, and its replaced
                // bitmap is picked up by the loop's own composition.
                if (bitmaps.size() == total) {

                    final Bitmap bitmap = headView.composeHead(bitmaps
                            .toArray(new Bitmap[bitmaps.size()]));
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Three-portrait mode passes the list to the view; otherwise the
                            // composed bitmap goes through the image loader. No cache is used on
                            // this path.
                            if (threePortrait) {
                                headView.setThreePortrait(bitmaps);
                            } else {
                                ImageLoader2 imageLoader2 = ImageLoaderHolder.getInstance().getImageLoader();
                                imageLoader2.loadBitmap(context, null, headView, bitmap);
                            }
                        }
                    });
                }
            }

            @Override
            public void OnDownloadFailure(Object bindable, String fileAcode) {
            }
        }

        /**
         * Posted to the handler to show the first composition; it reads threePortrait, headView
         * and context from the enclosing task.
         */
        class ApplyGroupPortraitTask implements Runnable {
            final List<Bitmap> bitmaps;
            final Bitmap bitmap;

            ApplyGroupPortraitTask(List<Bitmap> bitmaps, Bitmap bitmap) {
                this.bitmaps = bitmaps;
                this.bitmap = bitmap;
            }

            @Override
            public void run() {
                if (threePortrait) {
                    headView.setThreePortrait(bitmaps);
                } else {
                    ImageLoader2 imageLoader2 = ImageLoaderHolder.getInstance().getImageLoader();
                    imageLoader2.loadBitmap(context, null, headView, bitmap);
                }
            }
        }
    }
    /**
     * Uncached runnable behind loadAvatar. It finds the bean's avatar code and shows the local
     * file if one is present. Otherwise it shows the placeholder and starts a download, then shows
     * the file when the download succeeds. It never compares the view's tag.
     */
    class AvatarFetchTask implements Runnable {
        final AvatarLoader loader;
        final Object bean;
        final Handler handler;
        final Context context;
        final Object target;

        AvatarFetchTask(AvatarLoader loader, Object bean, Handler handler, Context context, Object target) {
            this.loader = loader;
            this.bean = bean;
            this.handler = handler;
            this.context = context;
            this.target = target;
        }

        @Override
        public void run() {
            String imgacode;
            if (bean instanceof GroupInfoBean) {
                imgacode = ((GroupInfoBean) bean).getGroupAvatar();
            } else if (bean instanceof ContactInfoBean) {
                imgacode = ((ContactInfoBean) bean).getContactUserInfo().getAvatar();
            } else if (bean instanceof UserInfoBean) {
                imgacode = ((UserInfoBean) bean).getAvatar();
            } else if (bean instanceof GroupMemberBean) {
                // Among the cases here, only the group-member branch swaps in the logged-in user's
                // current avatar.
                if (((GroupMemberBean) bean).getUserId() == LoginCredentialManager.getInstance().getUserId()) {
                    imgacode = LoginCredentialManager.getInstance().getUserInfoBean().getAvatar();
                } else {
                    imgacode = ((GroupMemberBean) bean).getUserAvatar();
                }
            } else if (bean instanceof RequestInfoBean) {
                imgacode = ((RequestInfoBean) bean).getUserAvatar();
            } else if (bean instanceof PostBean) {
                imgacode = ((PostBean) bean).getUploadUserAvatar();
            } else if (bean instanceof ContactProfile) {
                imgacode = ((ContactProfile) bean).getSignature();
            } else if (bean instanceof RadioInfoBean) {
                imgacode =  ((RadioInfoBean) bean).getUserAvatar();
            } else if (bean instanceof StoryTopListBean) {
                // Story top-list entries take their code from the nested user.
                imgacode =  ((StoryTopListBean) bean).getUser().getUserAvatar();
            } else {
                imgacode =  "";
            }

            // With no code, the type's placeholder is posted and the task stops.
            if (imgacode == null || imgacode.isEmpty()) {
                handler.post(new DefaultAvatarRunnable(this));
                return;
            }

            if (TransferManager.getInstance().isLocalFileDownloaded(imgacode, "image/resize,m_fill,w_256,h_256")) {
                try {
                    final String localImagePath = TransferManager.getInstance().getLocalFile(imgacode, "image/resize,m_fill,w_256,h_256").getPath();
                    // showImage touches the view, so it runs inside the posted runnable.
                    handler.post(new ImageLoadRunnable(this, localImagePath, imgacode));
                } catch (FileNotFoundException e) {
                    // A missing file is only printed, and the view is left unchanged.
                    e.printStackTrace();
                }
            } else {
                // The placeholder is posted first so the view shows something while the download
                // runs.
                handler.post(new PlaceholderRunnable(this));
                // Trace id is the loader's string form, which release uses to drop the download.
                TransferManager.getInstance().downloadImageAsync(
                        loader + "", bean, imgacode,
                        "image/resize,m_fill,w_256,h_256",
                        new AvatarDownloadCallback(this));
            }
        }

        /**
         * Carries the resolved path and code to the handler thread for showImage.
         */
        class ImageLoadRunnable implements Runnable {
            final AvatarFetchTask task;
            final String localImagePath;
            final String imgacode;

            ImageLoadRunnable(AvatarFetchTask task, String localImagePath, String imgacode) {
                this.task = task;
                this.localImagePath = localImagePath;
                this.imgacode = imgacode;
            }

            @Override
            public void run() {
                showImage(task.context, task.target, localImagePath, imgacode);
            }
        }

        /**
         * Posted while a download runs.
         */
        class PlaceholderRunnable implements Runnable {
            final AvatarFetchTask task;

            PlaceholderRunnable(AvatarFetchTask task) {
                this.task = task;
            }

            @Override
            public void run() {
                task.loader.setPlaceholder(task.target, task.bean);
            }
        }

        /**
         * Posted when the bean has no avatar code; it has the same effect as PlaceholderRunnable.
         */
        class DefaultAvatarRunnable implements Runnable {
            final AvatarFetchTask task;

            DefaultAvatarRunnable(AvatarFetchTask task) {
                this.task = task;
            }

            @Override
            public void run() {
                task.loader.setPlaceholder(task.target, task.bean);
            }
        }

        /**
         * On success the downloaded path is posted to showImage; on failure nothing happens, so
         * the placeholder stays.
         */
        class AvatarDownloadCallback extends TransferListener {
            final AvatarFetchTask task;

            AvatarDownloadCallback(AvatarFetchTask task) {
                this.task = task;
            }

            @Override
            public void OnDownloadSuccess(Object bindable, String fileAcode, String localImagePath) {
                task.handler.post(new DownloadedImageRunnable(this, localImagePath, fileAcode));
            }

            @Override
            public void OnDownloadFailure(Object bindable, String fileAcode) {

            }
            /**
             * Uses the fileAcode reported by the transfer, not the task's own code, for the
             * carImage prefix check in showImage.
             */
            class DownloadedImageRunnable implements Runnable {
                final AvatarDownloadCallback callback;
                final String localImagePath;
                final String imgacode;

                DownloadedImageRunnable(AvatarDownloadCallback callback, String localImagePath, String imgacode) {
                    this.callback = callback;
                    this.localImagePath = localImagePath;
                    this.imgacode = imgacode;
                }

                @Override
                public void run() {
                    showImage(callback.task.context, callback.task.target, localImagePath, imgacode);
                }
            }
        }
    }
    /**
     * Cached-path runnable. When a local file exists, it decodes the file off the main thread and
     * posts the bitmap to the view and the cache. Otherwise it shows the placeholder and downloads
     * the file. Both paths decode only while the view's tag still equals the bean.
     */
    class AvatarDownloadTask implements Runnable {
        final AvatarLoader loader;
        final String imgacode;
        final Object bean;
        final ImageView imageView;
        final Object target;
        final Handler handler;
        final Context context;
        final LruCache<Integer, Bitmap> cache;
        /**
         * Cache key; for user beans it holds a user id.
         */
        final int groupId;

        AvatarDownloadTask(AvatarLoader loader, String imgacode, Object bean, ImageView imageView, Object target, Handler handler, Context context, LruCache<Integer, Bitmap> cache, int groupId) {
            this.loader = loader;
            this.imgacode = imgacode;
            this.bean = bean;
            this.imageView = imageView;
            this.target = target;
            this.handler = handler;
            this.context = context;
            this.cache = cache;
            this.groupId = groupId;
        }

        @Override
        public void run() {
            if (TransferManager.getInstance().isLocalFileDownloaded(imgacode, "image/resize,m_fill,w_256,h_256")) {
                String localImagePath = null;
                try {
                    localImagePath = TransferManager.getInstance().getLocalFile(
                            imgacode, "image/resize,m_fill,w_256,h_256").getPath();
                    // Decoding is skipped if the view was rebound while this thread waited.
                    if (bean.equals(imageView.getTag(imageView.getId()))) {
                        final Bitmap bitmap = loader.decodeAvatar(target, localImagePath, imgacode);
                        handler.post(new BitmapCacheRunnable(this, bitmap));
                    }
                } catch (FileNotFoundException e) {
                    LogUtil.e(TAG, Log.getStackTraceString(e) + "\n" + localImagePath);
                } catch (IOException e) {
                    LogUtil.e(TAG, Log.getStackTraceString(e) + "\n" + localImagePath);
                }
            } else {
                // The placeholder is posted before the download is queued.
                handler.post(new FallbackRunnable(this));
                // This path uses downloadAsync with no resize variant, and the result is decoded
                // by decodeAvatar.
                TransferManager.getInstance().downloadAsync(
                        loader + "", bean, imgacode,
                        new BitmapDownloadCallback(this));
            }
        }

        /**
         * Shows the bitmap and stores it under the task's key, replacing any earlier entry.
         */
        class BitmapCacheRunnable implements Runnable {
            final AvatarDownloadTask task;
            final Bitmap bitmap;

            BitmapCacheRunnable(AvatarDownloadTask task, Bitmap bitmap) {
                this.task = task;
                this.bitmap = bitmap;
            }

            @Override
            public void run() {
                ImageLoader2 imageLoader2 = ImageLoaderHolder.getInstance().getImageLoader();
                imageLoader2.loadBitmap(context, null, task.imageView, bitmap);
                task.cache.remove(task.groupId);
                task.cache.put(task.groupId, bitmap);
            }
        }

        class FallbackRunnable implements Runnable {
            final AvatarDownloadTask task;

            FallbackRunnable(AvatarDownloadTask task) {
                this.task = task;
            }

            @Override
            public void run() {
                task.loader.setPlaceholder(task.target, task.bean);
            }
        }
        /**
         * On success the callback re-checks the tag, decodes on the callback's thread and posts
         * the result; a failure leaves the placeholder.
         */
        class BitmapDownloadCallback extends TransferListener {
            final AvatarDownloadTask task;

            BitmapDownloadCallback(AvatarDownloadTask task) {
                this.task = task;
            }

            @Override
            public void OnDownloadSuccess(Object bindable, String fileAcode, String localImagePath) {
                if (bean.equals(imageView.getTag(imageView.getId()))) {
                    try {
                        // Uses the task's own code, not fileAcode, for the carImage check.
                        final Bitmap bitmap = loader.decodeAvatar(target, localImagePath, imgacode);

                        handler.post(new CachedBitmapRunnable(this, bitmap));
                    } catch (IOException e) {
                        LogUtil.e(TAG, Log.getStackTraceString(e) + "\n"
                                + localImagePath);
                    }
                }
            }

            /**
             * Shows the downloaded bitmap and refreshes the cache entry under the task's key.
             */
            class CachedBitmapRunnable implements Runnable {
                final BitmapDownloadCallback callback;
                final Bitmap bitmap;

                CachedBitmapRunnable(BitmapDownloadCallback callback, Bitmap bitmap) {
                    this.callback = callback;
                    this.bitmap = bitmap;
                }

                @Override
                public void run() {
                    ImageLoader2 imageLoader2 = ImageLoaderHolder.getInstance().getImageLoader();
                    imageLoader2.loadBitmap(context, null, callback.task.imageView, bitmap);
                    callback.task.cache.remove(callback.task.groupId);
                    callback.task.cache.put(callback.task.groupId, bitmap);
                }
            }

            @Override
            public void OnDownloadFailure(Object bindable, String fileAcode) {

            }
        }
    }

    /**
     * Used by composeGroupHead. It replaces one member slot at the size chosen for the head, 96x96
     * for one member and 32x32 otherwise. Once the list holds count entries, it recomposes the
     * head and posts it if the view still carries this group.
     */
    class GroupHeadDownloadCallback extends TransferListener {
        final int count;
        final List<Bitmap> bitmaps;
        final int index;
        final GroupHeadView headView;
        final GroupInfoBean group;
        final Handler handler;
        final boolean threePortrait;
        final Context context;
        final LruCache<Integer, Bitmap> cache;

        GroupHeadDownloadCallback(int count, List<Bitmap> bitmaps, int index, GroupHeadView headView, GroupInfoBean group, Handler handler, boolean threePortrait, Context context, LruCache<Integer, Bitmap> cache) {
            this.count = count;
            this.bitmaps = bitmaps;
            this.index = index;
            this.headView = headView;
            this.group = group;
            this.handler = handler;
            this.threePortrait = threePortrait;
            this.context = context;
            this.cache = cache;
        }

        @Override
        public void OnDownloadSuccess(Object bindable, String fileAcode,
                                      String localImagePath) {
            // count equals actualCount from composeGroupHead, so this size matches the size used
            // in the initial decode.
            if (count != 1) {
                try {
                    bitmaps.set(index, ImageShrinker.shrinkImage(localImagePath, 32, 32));
                } catch (IOException e) {
                    LogUtil.e(TAG, Log.getStackTraceString(e) + "\n" + localImagePath);

                }
            } else {
                try {
                    bitmaps.set(index, ImageShrinker.shrinkImage(localImagePath, 96, 96));
                } catch (IOException e) {
                    LogUtil.e(TAG, Log.getStackTraceString(e) + "\n" + localImagePath);

                }
            }

            // This holds only after the worker loop has added every slot; earlier callbacks rely
            // on that loop's own composition.
            if (bitmaps.size() == count) {
                final Bitmap bitmap = headView.composeHead(bitmaps.toArray(new Bitmap[bitmaps.size()]));
                if (group.equals(headView.getTag(headView.getId()))) {
                    handler.post(new FinishGroupHeadRunnable(this, bitmap));
                }
            }
        }

        /**
         * Shows the recomposed head; normal mode also refreshes the group's cache entry.
         */
        class FinishGroupHeadRunnable implements Runnable {
            final GroupHeadDownloadCallback callback;
            final Bitmap bitmap;

            FinishGroupHeadRunnable(GroupHeadDownloadCallback callback, Bitmap bitmap) {
                this.callback = callback;
                this.bitmap = bitmap;
            }

            @Override
            public void run() {
                if (threePortrait) {
                    headView.setThreePortrait(bitmaps);
                } else {
                    ImageLoader2 imageLoader2 = ImageLoaderHolder.getInstance().getImageLoader();
                    imageLoader2.loadBitmap(context, null, headView, bitmap);
                    cache.remove(group.getGroupId());
                    cache.put(group.getGroupId(), bitmap);
                }
            }
        }

        /**
         * Failure leaves the default portrait in its slot.
         */
        @Override
        public void OnDownloadFailure(Object bindable, String fileAcode) {
        }
    }
}
