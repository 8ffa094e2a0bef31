package com.midador.routeman.prefs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.midador.lib.communication.beans.base.ChatSettingBean;
import com.midador.lib.communication.beans.base.ContactGroupInfoBean;
import com.midador.lib.communication.beans.base.ContactInfoBean;
import com.midador.lib.communication.beans.base.RequestInfoBean;
import com.midador.lib.communication.beans.base.UserDetailInfoBean;
import com.midador.lib.communication.beans.base.UserInfoBean;
import com.midador.lib.communication.proto.CotteePbEnum;
import com.midador.routeman.contact.exception.RouteException;

import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ContactProviderTest extends StoreTestBase {

    @Test
    public void contactWithUserInfoIsReadBack() throws Exception {
        ContactInfoBean contact = new ContactInfoBean();
        contact.setRemarkName("Li");
        contact.setChatSetting(new ChatSettingBean());
        contact.getChatSetting().setMute(true);
        contact.setContactGroupInfo(new ContactGroupInfoBean());
        contact.getContactGroupInfo().setRank(2);
        contact.setContactUserInfo(new UserInfoBean(77, "u77", "Lily", "139", "l@x.cn", "a.png", new Date(1000L),
                new UserDetailInfoBean(CotteePbEnum.Gender.FEMALE, "LN", "Dalian", "hi", new Date(2000L)),
                CotteePbEnum.UserAuthorizedType.NO_CAR_USER));

        ContactProvider.getInstance().replaceContactInfo(contact);
        ContactProvider.getInstance().replaceContactInfo(contact);

        ContactInfoBean stored = ContactProvider.getInstance().getContactInfoByUserId(77);
        assertEquals("Li", stored.getRemarkName());
        assertEquals("Lily", stored.getContactUserInfo().getNickName());
        assertEquals(new Date(1000L), stored.getContactUserInfo().getRegisterTime());
        assertEquals("Dalian", stored.getContactUserInfo().getUserDetailInfoBean().getCity());
        assertEquals(CotteePbEnum.Gender.FEMALE, stored.getContactUserInfo().getUserDetailInfoBean().getGender());
        assertTrue(ContactProvider.getInstance().isMuted(77));
        assertEquals(1, ContactProvider.getInstance().getContactList().size());

        ContactProvider.getInstance().removeContactByUserId(77);
        assertFalse(ContactProvider.getInstance().isFriend(77));
    }

    @Test
    public void confirmedRequestIsNotOngoing() throws Exception {
        RequestInfoBean request = new RequestInfoBean();
        request.setUserId(1);
        request.setPeerUserId(5);
        request.setRequestVersionInfoType(CotteePbEnum.RequestVersionInfoType.CONTACT_ADD);
        request.setStatus(RequestInfoBean.STATUS.PENDING);
        ContactProvider.getInstance().replaceRequest(request);
        assertEquals(request.getId(), ContactProvider.getInstance()
                .getOngoingRequestByPeerUserId(5, CotteePbEnum.RequestVersionInfoType.CONTACT_ADD).getId());

        request.setStatus(RequestInfoBean.STATUS.CONFIRMED);
        ContactProvider.getInstance().updateRequest(request);
        try {
            ContactProvider.getInstance().getOngoingRequestByPeerUserId(5, CotteePbEnum.RequestVersionInfoType.CONTACT_ADD);
            fail("a confirmed request is not ongoing");
        } catch (RouteException expected) {
        }
    }
}
