package com.midador.lib.communication.proto;

import com.google.protobuf.AbstractParser;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistry;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageV3;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;
import com.google.protobuf.MessageOrBuilder;
import com.google.protobuf.Parser;
import com.google.protobuf.SingleFieldBuilderV3;
import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

public final class CotteePbLogin {
    private static Descriptors.FileDescriptor fileDescriptor;
    private static final Descriptors.Descriptor loginADescriptor;
    private static final GeneratedMessageV3.FieldAccessorTable loginAFieldAccessors;
    private static final Descriptors.Descriptor loginRDescriptor;
    private static final GeneratedMessageV3.FieldAccessorTable loginRFieldAccessors;
    private static final Descriptors.Descriptor logoutADescriptor;
    private static final GeneratedMessageV3.FieldAccessorTable logoutAFieldAccessors;
    private static final Descriptors.Descriptor logoutRDescriptor;
    private static final GeneratedMessageV3.FieldAccessorTable logoutRFieldAccessors;
    private static final Descriptors.Descriptor deviceTokenUpdateADescriptor;
    private static final GeneratedMessageV3.FieldAccessorTable deviceTokenUpdateAFieldAccessors;
    private static final Descriptors.Descriptor deviceTokenUpdateRDescriptor;
    private static final GeneratedMessageV3.FieldAccessorTable deviceTokenUpdateRFieldAccessors;

    static {
        String[] descriptorData = {"\n\u0014CotteePb.Login.proto\u0012\rTransferModel\u001a\u0019CotteePb.BaseDefine.proto\u001a\u0013CotteePb.Enum.proto\"\u00f0\u0001\n\u0006LoginA\u0012\u000e\n\u0006userId\u0018\u0001 \u0002(\t\u0012\u0010\n\bpassword\u0018\u0002 \u0002(\t\u0012\u000f\n\u0007edition\u0018\u0003 \u0002(\t\u0012+\n\fmobileOSType\u0018\u0004 \u0002(\u000e2\u0015.TransferModel.OsType\u00122\n\u000floginUserIdType\u0018\u0005 \u0002(\u000e2\u0019.TransferModel.UserIdType\u0012\u0010\n\bdeviceId\u0018\u0006 \u0002(\t\u0012\u0016\n\u000edeviceCategory\u0018\u0007 \u0002(\t\u0012\u0013\n\u000bisReConnect\u0018\b \u0001(\b\u0012\u0013\n\u000bdeviceBrand\u0018\t \u0001(\t\"\u008d\u0001\n\u0006LoginR\u0012)\n\brMessage\u0018\u0001 \u0002(\u000b2\u0017.TransferModel.RMessage\u0012)\n\buserInfo\u0018\u0002 \u0001(\u000b2\u0017.TransferModel.UserInfo\u0012\u001a\n\u0012lastDeviceCategory\u0018\u0003 \u0001(\t\u0012\u0011\n\tuserToken\u0018\u0004 \u0001(\t\"\t\n\u0007LogoutA\"4\n\u0007LogoutR\u0012)\n\brMessage\u0018\u0001 \u0002(\u000b2\u0017.TransferModel.RMessage\")\n\u0012DeviceTokenUpdateA\u0012\u0013\n\u000bdeviceToken\u0018\u0001 \u0002(\t\"?\n\u0012DeviceTokenUpdateR\u0012)\n\brMessage\u0018\u0001 \u0002(\u000b2\u0017.TransferModel.RMessageB\u0005\u00a2\u0002\u0002CT"};
        Descriptors.FileDescriptor.InternalDescriptorAssigner assigner = new Descriptors.FileDescriptor.InternalDescriptorAssigner() {
            public ExtensionRegistry assignDescriptors(Descriptors.FileDescriptor root) {
                CotteePbLogin.fileDescriptor = root;
                return null;
            }
        };
        Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(descriptorData,
                new Descriptors.FileDescriptor[]{CotteePbBaseDefine.getDescriptor(), CotteePbEnum.getDescriptor()}, assigner);
        loginADescriptor = getDescriptor().getMessageTypes().get(0);
        loginAFieldAccessors = new GeneratedMessageV3.FieldAccessorTable(loginADescriptor,
                new String[]{"UserId", "Password", "Edition", "MobileOSType", "LoginUserIdType", "DeviceId",
                        "DeviceCategory", "IsReConnect", "DeviceBrand"});
        loginRDescriptor = getDescriptor().getMessageTypes().get(1);
        loginRFieldAccessors = new GeneratedMessageV3.FieldAccessorTable(loginRDescriptor,
                new String[]{"RMessage", "UserInfo", "LastDeviceCategory", "UserToken"});
        logoutADescriptor = getDescriptor().getMessageTypes().get(2);
        logoutAFieldAccessors = new GeneratedMessageV3.FieldAccessorTable(logoutADescriptor, new String[0]);
        logoutRDescriptor = getDescriptor().getMessageTypes().get(3);
        logoutRFieldAccessors = new GeneratedMessageV3.FieldAccessorTable(logoutRDescriptor, new String[]{"RMessage"});
        deviceTokenUpdateADescriptor = getDescriptor().getMessageTypes().get(4);
        deviceTokenUpdateAFieldAccessors = new GeneratedMessageV3.FieldAccessorTable(deviceTokenUpdateADescriptor, new String[]{"DeviceToken"});
        deviceTokenUpdateRDescriptor = getDescriptor().getMessageTypes().get(5);
        deviceTokenUpdateRFieldAccessors = new GeneratedMessageV3.FieldAccessorTable(deviceTokenUpdateRDescriptor, new String[]{"RMessage"});
        CotteePbBaseDefine.getDescriptor();
        CotteePbEnum.getDescriptor();
    }

    private CotteePbLogin() {
    }


    public interface DeviceTokenUpdateAOrBuilder extends MessageOrBuilder {

        boolean hasDeviceToken();

        String getDeviceToken();

        ByteString getDeviceTokenBytes();
    }


    public interface DeviceTokenUpdateROrBuilder extends MessageOrBuilder {

        boolean hasRMessage();

        CotteePbBaseDefine.RMessage getRMessage();

        CotteePbBaseDefine.RMessageOrBuilder getRMessageOrBuilder();
    }

    public interface LoginAOrBuilder extends MessageOrBuilder {

        boolean hasUserId();

        String getUserId();

        ByteString getUserIdBytes();

        boolean hasPassword();

        String getPassword();

        ByteString getPasswordBytes();

        boolean hasEdition();

        String getEdition();

        ByteString getEditionBytes();

        boolean hasMobileOSType();

        CotteePbEnum.OsType getMobileOSType();

        boolean hasLoginUserIdType();

        CotteePbEnum.UserIdType getLoginUserIdType();

        boolean hasDeviceId();

        String getDeviceId();

        ByteString getDeviceIdBytes();

        boolean hasDeviceCategory();

        String getDeviceCategory();

        ByteString getDeviceCategoryBytes();

        boolean hasIsReConnect();

        boolean getIsReConnect();

        boolean hasDeviceBrand();

        String getDeviceBrand();

        ByteString getDeviceBrandBytes();
    }


    public interface LoginROrBuilder extends MessageOrBuilder {

        boolean hasRMessage();

        CotteePbBaseDefine.RMessage getRMessage();

        CotteePbBaseDefine.RMessageOrBuilder getRMessageOrBuilder();

        boolean hasUserInfo();

        CotteePbBaseDefine.UserInfo getUserInfo();

        CotteePbBaseDefine.UserInfoOrBuilder getUserInfoOrBuilder();

        boolean hasLastDeviceCategory();

        String getLastDeviceCategory();

        ByteString getLastDeviceCategoryBytes();

        boolean hasUserToken();

        String getUserToken();

        ByteString getUserTokenBytes();
    }


    public interface LogoutAOrBuilder extends MessageOrBuilder {
    }


    public interface LogoutROrBuilder extends MessageOrBuilder {

        boolean hasRMessage();

        CotteePbBaseDefine.RMessage getRMessage();

        CotteePbBaseDefine.RMessageOrBuilder getRMessageOrBuilder();
    }

    public static Descriptors.FileDescriptor getDescriptor() {
        return fileDescriptor;
    }

    public static void registerAllExtensions(ExtensionRegistry extensionRegistry) {
        registerAllExtensions((ExtensionRegistryLite) extensionRegistry);
    }

    public static void registerAllExtensions(ExtensionRegistryLite extensionRegistry) {
    }

    public static final class DeviceTokenUpdateA extends GeneratedMessageV3 implements DeviceTokenUpdateAOrBuilder {

        @Deprecated
        public static final Parser<DeviceTokenUpdateA> PARSER = new AbstractParser<DeviceTokenUpdateA>() {
            public CotteePbLogin.DeviceTokenUpdateA parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                return new CotteePbLogin.DeviceTokenUpdateA(input, extensionRegistry);
            }
        };
        public static final int DEVICETOKEN_FIELD_NUMBER = 1;
        private static final CotteePbLogin.DeviceTokenUpdateA defaultInstance = new CotteePbLogin.DeviceTokenUpdateA();
        private byte memoizedIsInitialized;
        private int bitField0;
        private volatile Object deviceToken;

        private DeviceTokenUpdateA(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            this();
            if (extensionRegistry == null) {
                throw new NullPointerException();
            } else {
                UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder();
                boolean done = false;

                try {
                    while (!done) {
                        int tag = input.readTag();
                        if (tag != 0) {
                            if (tag == 10) {
                                ByteString v = input.readBytes();
                                this.bitField0 |= 1;
                                this.deviceToken = v;
                                continue;
                            }

                            if (this.parseUnknownField(input, unknownFields, extensionRegistry, tag)) {
                                continue;
                            }
                        }

                        done = true;
                    }
                } catch (InvalidProtocolBufferException e) {
                    throw e.setUnfinishedMessage(this);
                } catch (IOException e) {
                    throw (new InvalidProtocolBufferException(e)).setUnfinishedMessage(this);
                } finally {
                    this.unknownFields = unknownFields.build();
                    this.makeExtensionsImmutable();
                }

            }
        }

        private DeviceTokenUpdateA(GeneratedMessageV3.Builder<?> builder) {
            super(builder);
            this.memoizedIsInitialized = -1;
        }

        private DeviceTokenUpdateA() {
            this.memoizedIsInitialized = -1;
            this.deviceToken = "";
        }

        public static DeviceTokenUpdateA getDefaultInstance() {
            return defaultInstance;
        }

        public static final Descriptors.Descriptor getDescriptor() {
            return CotteePbLogin.deviceTokenUpdateADescriptor;
        }

        public static CotteePbLogin.DeviceTokenUpdateA.Builder newBuilder() {
            return defaultInstance.toBuilder();
        }

        public static CotteePbLogin.DeviceTokenUpdateA.Builder newBuilder(CotteePbLogin.DeviceTokenUpdateA prototype) {
            return defaultInstance.toBuilder().mergeFrom(prototype);
        }

        public static Parser<CotteePbLogin.DeviceTokenUpdateA> parser() {
            return PARSER;
        }

        public static CotteePbLogin.DeviceTokenUpdateA parseDelimitedFrom(InputStream input) throws IOException {
            return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input);
        }

        public static CotteePbLogin.DeviceTokenUpdateA parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input, extensionRegistry);
        }

        public static CotteePbLogin.DeviceTokenUpdateA parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static CotteePbLogin.DeviceTokenUpdateA parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static CotteePbLogin.DeviceTokenUpdateA parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static CotteePbLogin.DeviceTokenUpdateA parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static CotteePbLogin.DeviceTokenUpdateA parseFrom(CodedInputStream input) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input);
        }

        public static CotteePbLogin.DeviceTokenUpdateA parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
        }

        public static CotteePbLogin.DeviceTokenUpdateA parseFrom(InputStream input) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input);
        }

        public static CotteePbLogin.DeviceTokenUpdateA parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
        }

        public static CotteePbLogin.DeviceTokenUpdateA parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static CotteePbLogin.DeviceTokenUpdateA parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public Parser<CotteePbLogin.DeviceTokenUpdateA> getParserForType() {
            return PARSER;
        }

        public final UnknownFieldSet getUnknownFields() {
            return this.unknownFields;
        }

        public boolean hasDeviceToken() {
            return (this.bitField0 & 1) == 1;
        }

        public String getDeviceToken() {
            Object ref = this.deviceToken;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs = (ByteString) ref;
                String s = bs.toStringUtf8();
                if (bs.isValidUtf8()) {
                    this.deviceToken = s;
                }

                return s;
            }
        }

        public ByteString getDeviceTokenBytes() {
            Object ref = this.deviceToken;
            if (ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8((String) ref);
                this.deviceToken = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        public CotteePbLogin.DeviceTokenUpdateA getDefaultInstanceForType() {
            return defaultInstance;
        }

        public CotteePbLogin.DeviceTokenUpdateA.Builder newBuilderForType() {
            return newBuilder();
        }

        public CotteePbLogin.DeviceTokenUpdateA.Builder toBuilder() {
            return this == defaultInstance ? new CotteePbLogin.DeviceTokenUpdateA.Builder() : new CotteePbLogin.DeviceTokenUpdateA.Builder().mergeFrom(this);
        }

        protected FieldAccessorTable internalGetFieldAccessorTable() {
            return CotteePbLogin.deviceTokenUpdateAFieldAccessors.ensureFieldAccessorsInitialized(CotteePbLogin.DeviceTokenUpdateA.class, CotteePbLogin.DeviceTokenUpdateA.Builder.class);
        }

        public final boolean isInitialized() {
            byte isInitialized = this.memoizedIsInitialized;
            if (isInitialized == 1) {
                return true;
            } else if (isInitialized == 0) {
                return false;
            } else if (!this.hasDeviceToken()) {
                this.memoizedIsInitialized = 0;
                return false;
            } else {
                this.memoizedIsInitialized = 1;
                return true;
            }
        }

        public void writeTo(CodedOutputStream output) throws IOException {
            if ((this.bitField0 & 1) == 1) {
                GeneratedMessageV3.writeString(output, 1, this.deviceToken);
            }

            this.unknownFields.writeTo(output);
        }

        public int getSerializedSize() {
            int size = this.memoizedSize;
            if (size != -1) {
                return size;
            } else {
                size = 0;
                if ((this.bitField0 & 1) == 1) {
                    size += computeStringSize(1, this.deviceToken);
                }

                size += this.unknownFields.getSerializedSize();
                this.memoizedSize = size;
                return size;
            }
        }

        public boolean equals(Object obj) {
            if (obj == this) {
                return true;
            }
            if (!(obj instanceof CotteePbLogin.DeviceTokenUpdateA)) {
                return super.equals(obj);
            }
            CotteePbLogin.DeviceTokenUpdateA other = (CotteePbLogin.DeviceTokenUpdateA) obj;
            boolean result = this.hasDeviceToken() == other.hasDeviceToken();
            if (this.hasDeviceToken()) {
                result = result && this.getDeviceToken().equals(other.getDeviceToken());
            }
            return result && this.unknownFields.equals(other.unknownFields);
        }

        public int hashCode() {
            if (this.memoizedHashCode != 0) {
                return this.memoizedHashCode;
            }
            int hash = 779 + getDescriptor().hashCode();
            if (this.hasDeviceToken()) {
                hash = (hash * 37 + DEVICETOKEN_FIELD_NUMBER) * 53 + this.getDeviceToken().hashCode();
            }
            hash = hash * 29 + this.unknownFields.hashCode();
            this.memoizedHashCode = hash;
            return hash;
        }

        protected CotteePbLogin.DeviceTokenUpdateA.Builder newBuilderForType(GeneratedMessageV3.BuilderParent parent) {
            CotteePbLogin.DeviceTokenUpdateA.Builder builder = new CotteePbLogin.DeviceTokenUpdateA.Builder(parent);
            return builder;
        }

        public static final class Builder extends GeneratedMessageV3.Builder<CotteePbLogin.DeviceTokenUpdateA.Builder> implements CotteePbLogin.DeviceTokenUpdateAOrBuilder {
            private int bitField0;
            private Object deviceToken = "";

            public static final Descriptors.Descriptor getDescriptor() {
                return CotteePbLogin.deviceTokenUpdateADescriptor;
            }

            protected FieldAccessorTable internalGetFieldAccessorTable() {
                return CotteePbLogin.deviceTokenUpdateAFieldAccessors.ensureFieldAccessorsInitialized(CotteePbLogin.DeviceTokenUpdateA.class, CotteePbLogin.DeviceTokenUpdateA.Builder.class);
            }

            private Builder() {
                this.maybeForceBuilders();
            }

            private Builder(GeneratedMessageV3.BuilderParent parent) {
                super(parent);
                this.maybeForceBuilders();
            }

            private void maybeForceBuilders() {
                if (CotteePbLogin.DeviceTokenUpdateA.alwaysUseFieldBuilders) {
                    ;
                }

            }

            public CotteePbLogin.DeviceTokenUpdateA.Builder clear() {
                super.clear();
                this.deviceToken = "";
                this.bitField0 &= -2;
                return this;
            }

            public CotteePbLogin.DeviceTokenUpdateA.Builder clone() {
                return super.clone();
            }

            public Descriptors.Descriptor getDescriptorForType() {
                return CotteePbLogin.deviceTokenUpdateADescriptor;
            }

            public CotteePbLogin.DeviceTokenUpdateA getDefaultInstanceForType() {
                return CotteePbLogin.DeviceTokenUpdateA.getDefaultInstance();
            }

            public CotteePbLogin.DeviceTokenUpdateA build() {
                CotteePbLogin.DeviceTokenUpdateA result = this.buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                } else {
                    return result;
                }
            }

            public CotteePbLogin.DeviceTokenUpdateA buildPartial() {
                CotteePbLogin.DeviceTokenUpdateA result = new CotteePbLogin.DeviceTokenUpdateA(this);
                int from_bitField0_ = this.bitField0;
                int to_bitField0_ = 0;
                if ((from_bitField0_ & 1) == 1) {
                    to_bitField0_ |= 1;
                }

                result.deviceToken = this.deviceToken;
                result.bitField0 = to_bitField0_;
                this.onBuilt();
                return result;
            }

            public CotteePbLogin.DeviceTokenUpdateA.Builder setField(Descriptors.FieldDescriptor field, Object value) {
                return super.setField(field, value);
            }

            public CotteePbLogin.DeviceTokenUpdateA.Builder clearField(Descriptors.FieldDescriptor field) {
                return super.clearField(field);
            }

            public CotteePbLogin.DeviceTokenUpdateA.Builder clearOneof(Descriptors.OneofDescriptor oneof) {
                return super.clearOneof(oneof);
            }

            public CotteePbLogin.DeviceTokenUpdateA.Builder setRepeatedField(Descriptors.FieldDescriptor field, int index, Object value) {
                return super.setRepeatedField(field, index, value);
            }

            public CotteePbLogin.DeviceTokenUpdateA.Builder addRepeatedField(Descriptors.FieldDescriptor field, Object value) {
                return super.addRepeatedField(field, value);
            }

            public final CotteePbLogin.DeviceTokenUpdateA.Builder setUnknownFields(UnknownFieldSet unknownFields) {
                return super.setUnknownFields(unknownFields);
            }

            public final CotteePbLogin.DeviceTokenUpdateA.Builder mergeUnknownFields(UnknownFieldSet unknownFields) {
                return super.mergeUnknownFields(unknownFields);
            }

            public CotteePbLogin.DeviceTokenUpdateA.Builder mergeFrom(Message other) {
                if (other instanceof CotteePbLogin.DeviceTokenUpdateA) {
                    return this.mergeFrom((CotteePbLogin.DeviceTokenUpdateA) other);
                } else {
                    super.mergeFrom(other);
                    return this;
                }
            }

            public CotteePbLogin.DeviceTokenUpdateA.Builder mergeFrom(CotteePbLogin.DeviceTokenUpdateA other) {
                if (other == CotteePbLogin.DeviceTokenUpdateA.getDefaultInstance()) {
                    return this;
                } else {
                    if (other.hasDeviceToken()) {
                        this.bitField0 |= 1;
                        this.deviceToken = other.deviceToken;
                        this.onChanged();
                    }

                    this.mergeUnknownFields(other.unknownFields);
                    this.onChanged();
                    return this;
                }
            }

            public final boolean isInitialized() {
                return this.hasDeviceToken();
            }

            public CotteePbLogin.DeviceTokenUpdateA.Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
                CotteePbLogin.DeviceTokenUpdateA parsedMessage = null;

                try {
                    parsedMessage = CotteePbLogin.DeviceTokenUpdateA.PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    parsedMessage = (CotteePbLogin.DeviceTokenUpdateA) e.getUnfinishedMessage();
                    throw e.unwrapIOException();
                } finally {
                    if (parsedMessage != null) {
                        this.mergeFrom(parsedMessage);
                    }

                }

                return this;
            }

            public boolean hasDeviceToken() {
                return (this.bitField0 & 1) == 1;
            }

            public String getDeviceToken() {
                Object ref = this.deviceToken;
                if (!(ref instanceof String)) {
                    ByteString bs = (ByteString) ref;
                    String s = bs.toStringUtf8();
                    if (bs.isValidUtf8()) {
                        this.deviceToken = s;
                    }

                    return s;
                } else {
                    return (String) ref;
                }
            }

            public ByteString getDeviceTokenBytes() {
                Object ref = this.deviceToken;
                if (ref instanceof String) {
                    ByteString b = ByteString.copyFromUtf8((String) ref);
                    this.deviceToken = b;
                    return b;
                } else {
                    return (ByteString) ref;
                }
            }

            public CotteePbLogin.DeviceTokenUpdateA.Builder setDeviceToken(String value) {
                if (value == null) {
                    throw new NullPointerException();
                } else {
                    this.bitField0 |= 1;
                    this.deviceToken = value;
                    this.onChanged();
                    return this;
                }
            }

            public CotteePbLogin.DeviceTokenUpdateA.Builder clearDeviceToken() {
                this.bitField0 &= -2;
                this.deviceToken = CotteePbLogin.DeviceTokenUpdateA.getDefaultInstance().getDeviceToken();
                this.onChanged();
                return this;
            }

            public CotteePbLogin.DeviceTokenUpdateA.Builder setDeviceTokenBytes(ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                } else {
                    this.bitField0 |= 1;
                    this.deviceToken = value;
                    this.onChanged();
                    return this;
                }
            }
        }
    }

    public static final class DeviceTokenUpdateR extends GeneratedMessageV3 implements CotteePbLogin.DeviceTokenUpdateROrBuilder {

        @Deprecated
        public static final Parser<CotteePbLogin.DeviceTokenUpdateR> PARSER = new AbstractParser<CotteePbLogin.DeviceTokenUpdateR>() {
            public CotteePbLogin.DeviceTokenUpdateR parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                return new CotteePbLogin.DeviceTokenUpdateR(input, extensionRegistry);
            }
        };
        public static final int RMESSAGE_FIELD_NUMBER = 1;
        private static final CotteePbLogin.DeviceTokenUpdateR defaultInstance = new CotteePbLogin.DeviceTokenUpdateR();
        private byte memoizedIsInitialized;
        private int bitField0;
        private CotteePbBaseDefine.RMessage rMessage;

        private DeviceTokenUpdateR(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            this();
            if (extensionRegistry == null) {
                throw new NullPointerException();
            } else {
                UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder();
                boolean done = false;

                try {
                    while (!done) {
                        int tag = input.readTag();
                        if (tag != 0) {
                            CotteePbBaseDefine.RMessage.Builder subBuilder;
                            if (tag == 10) {
                                subBuilder = null;
                                if ((this.bitField0 & 1) == 1) {
                                    subBuilder = this.rMessage.toBuilder();
                                }

                                this.rMessage = input.readMessage(CotteePbBaseDefine.RMessage.PARSER, extensionRegistry);
                                if (subBuilder != null) {
                                    subBuilder.mergeFrom(this.rMessage);
                                    this.rMessage = subBuilder.buildPartial();
                                }

                                this.bitField0 |= 1;
                                continue;
                            }

                            if (this.parseUnknownField(input, unknownFields, extensionRegistry, tag)) {
                                continue;
                            }
                        }

                        done = true;
                    }
                } catch (InvalidProtocolBufferException e) {
                    throw e.setUnfinishedMessage(this);
                } catch (IOException e) {
                    throw (new InvalidProtocolBufferException(e)).setUnfinishedMessage(this);
                } finally {
                    this.unknownFields = unknownFields.build();
                    this.makeExtensionsImmutable();
                }

            }
        }

        private DeviceTokenUpdateR(GeneratedMessageV3.Builder<?> builder) {
            super(builder);
            this.memoizedIsInitialized = -1;
        }

        private DeviceTokenUpdateR() {
            this.memoizedIsInitialized = -1;
        }

        public static CotteePbLogin.DeviceTokenUpdateR getDefaultInstance() {
            return defaultInstance;
        }

        public static final Descriptors.Descriptor getDescriptor() {
            return CotteePbLogin.deviceTokenUpdateRDescriptor;
        }

        public static CotteePbLogin.DeviceTokenUpdateR.Builder newBuilder() {
            return defaultInstance.toBuilder();
        }

        public static CotteePbLogin.DeviceTokenUpdateR.Builder newBuilder(CotteePbLogin.DeviceTokenUpdateR prototype) {
            return defaultInstance.toBuilder().mergeFrom(prototype);
        }

        public static Parser<CotteePbLogin.DeviceTokenUpdateR> parser() {
            return PARSER;
        }

        public static CotteePbLogin.DeviceTokenUpdateR parseDelimitedFrom(InputStream input) throws IOException {
            return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input);
        }

        public static CotteePbLogin.DeviceTokenUpdateR parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input, extensionRegistry);
        }

        public static CotteePbLogin.DeviceTokenUpdateR parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static CotteePbLogin.DeviceTokenUpdateR parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static CotteePbLogin.DeviceTokenUpdateR parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static CotteePbLogin.DeviceTokenUpdateR parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static CotteePbLogin.DeviceTokenUpdateR parseFrom(CodedInputStream input) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input);
        }

        public static CotteePbLogin.DeviceTokenUpdateR parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
        }

        public static CotteePbLogin.DeviceTokenUpdateR parseFrom(InputStream input) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input);
        }

        public static CotteePbLogin.DeviceTokenUpdateR parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
        }

        public static CotteePbLogin.DeviceTokenUpdateR parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static CotteePbLogin.DeviceTokenUpdateR parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public Parser<CotteePbLogin.DeviceTokenUpdateR> getParserForType() {
            return PARSER;
        }

        public final UnknownFieldSet getUnknownFields() {
            return this.unknownFields;
        }

        public boolean hasRMessage() {
            return (this.bitField0 & 1) == 1;
        }

        public CotteePbBaseDefine.RMessage getRMessage() {
            return this.rMessage == null ? CotteePbBaseDefine.RMessage.getDefaultInstance() : this.rMessage;
        }

        public CotteePbBaseDefine.RMessageOrBuilder getRMessageOrBuilder() {
            return this.rMessage == null ? CotteePbBaseDefine.RMessage.getDefaultInstance() : this.rMessage;
        }

        public CotteePbLogin.DeviceTokenUpdateR getDefaultInstanceForType() {
            return defaultInstance;
        }

        public CotteePbLogin.DeviceTokenUpdateR.Builder newBuilderForType() {
            return newBuilder();
        }

        public CotteePbLogin.DeviceTokenUpdateR.Builder toBuilder() {
            return this == defaultInstance ? new CotteePbLogin.DeviceTokenUpdateR.Builder() : new CotteePbLogin.DeviceTokenUpdateR.Builder().mergeFrom(this);
        }

        protected FieldAccessorTable internalGetFieldAccessorTable() {
            return CotteePbLogin.deviceTokenUpdateRFieldAccessors.ensureFieldAccessorsInitialized(CotteePbLogin.DeviceTokenUpdateR.class, CotteePbLogin.DeviceTokenUpdateR.Builder.class);
        }

        public final boolean isInitialized() {
            byte isInitialized = this.memoizedIsInitialized;
            if (isInitialized == 1) {
                return true;
            } else if (isInitialized == 0) {
                return false;
            } else if (!this.hasRMessage()) {
                this.memoizedIsInitialized = 0;
                return false;
            } else {
                this.memoizedIsInitialized = 1;
                return true;
            }
        }

        public void writeTo(CodedOutputStream output) throws IOException {
            if ((this.bitField0 & 1) == 1) {
                output.writeMessage(1, this.getRMessage());
            }

            this.unknownFields.writeTo(output);
        }

        public int getSerializedSize() {
            int size = this.memoizedSize;
            if (size != -1) {
                return size;
            } else {
                size = 0;
                if ((this.bitField0 & 1) == 1) {
                    size += CodedOutputStream.computeMessageSize(1, this.getRMessage());
                }

                size += this.unknownFields.getSerializedSize();
                this.memoizedSize = size;
                return size;
            }
        }

        public boolean equals(Object obj) {
            if (obj == this) {
                return true;
            }
            if (!(obj instanceof CotteePbLogin.DeviceTokenUpdateR)) {
                return super.equals(obj);
            }
            CotteePbLogin.DeviceTokenUpdateR other = (CotteePbLogin.DeviceTokenUpdateR) obj;
            boolean result = this.hasRMessage() == other.hasRMessage();
            if (this.hasRMessage()) {
                result = result && this.getRMessage().equals(other.getRMessage());
            }
            return result && this.unknownFields.equals(other.unknownFields);
        }

        public int hashCode() {
            if (this.memoizedHashCode != 0) {
                return this.memoizedHashCode;
            }
            int hash = 779 + getDescriptor().hashCode();
            if (this.hasRMessage()) {
                hash = (hash * 37 + RMESSAGE_FIELD_NUMBER) * 53 + this.getRMessage().hashCode();
            }
            hash = hash * 29 + this.unknownFields.hashCode();
            this.memoizedHashCode = hash;
            return hash;
        }

        protected CotteePbLogin.DeviceTokenUpdateR.Builder newBuilderForType(GeneratedMessageV3.BuilderParent parent) {
            CotteePbLogin.DeviceTokenUpdateR.Builder builder = new CotteePbLogin.DeviceTokenUpdateR.Builder(parent);
            return builder;
        }

        public static final class Builder extends GeneratedMessageV3.Builder<com.midador.lib.communication.proto.CotteePbLogin.DeviceTokenUpdateR.Builder> implements CotteePbLogin.DeviceTokenUpdateROrBuilder {
            private int bitField0;
            private CotteePbBaseDefine.RMessage rMessage;
            private SingleFieldBuilderV3<CotteePbBaseDefine.RMessage, CotteePbBaseDefine.RMessage.Builder, CotteePbBaseDefine.RMessageOrBuilder> rMessageBuilder;

            public static final Descriptors.Descriptor getDescriptor() {
                return CotteePbLogin.deviceTokenUpdateRDescriptor;
            }

            protected FieldAccessorTable internalGetFieldAccessorTable() {
                return CotteePbLogin.deviceTokenUpdateRFieldAccessors.ensureFieldAccessorsInitialized(CotteePbLogin.DeviceTokenUpdateR.class, CotteePbLogin.DeviceTokenUpdateR.Builder.class);
            }

            private Builder() {
                this.rMessage = null;
                this.maybeForceBuilders();
            }

            private Builder(GeneratedMessageV3.BuilderParent parent) {
                super(parent);
                this.rMessage = null;
                this.maybeForceBuilders();
            }

            private void maybeForceBuilders() {
                if (CotteePbLogin.DeviceTokenUpdateR.alwaysUseFieldBuilders) {
                    this.getRMessageFieldBuilder();
                }

            }

            public CotteePbLogin.DeviceTokenUpdateR.Builder clear() {
                super.clear();
                if (this.rMessageBuilder == null) {
                    this.rMessage = null;
                } else {
                    this.rMessageBuilder.clear();
                }

                this.bitField0 &= -2;
                return this;
            }

            public CotteePbLogin.DeviceTokenUpdateR.Builder clone() {
                return super.clone();
            }

            public Descriptors.Descriptor getDescriptorForType() {
                return CotteePbLogin.deviceTokenUpdateRDescriptor;
            }

            public CotteePbLogin.DeviceTokenUpdateR getDefaultInstanceForType() {
                return CotteePbLogin.DeviceTokenUpdateR.getDefaultInstance();
            }

            public CotteePbLogin.DeviceTokenUpdateR build() {
                CotteePbLogin.DeviceTokenUpdateR result = this.buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                } else {
                    return result;
                }
            }

            public CotteePbLogin.DeviceTokenUpdateR buildPartial() {
                CotteePbLogin.DeviceTokenUpdateR result = new CotteePbLogin.DeviceTokenUpdateR(this);
                int from_bitField0_ = this.bitField0;
                int to_bitField0_ = 0;
                if ((from_bitField0_ & 1) == 1) {
                    to_bitField0_ |= 1;
                }

                if (this.rMessageBuilder == null) {
                    result.rMessage = this.rMessage;
                } else {
                    result.rMessage = this.rMessageBuilder.build();
                }

                result.bitField0 = to_bitField0_;
                this.onBuilt();
                return result;
            }

            public CotteePbLogin.DeviceTokenUpdateR.Builder setField(Descriptors.FieldDescriptor field, Object value) {
                return super.setField(field, value);
            }

            public CotteePbLogin.DeviceTokenUpdateR.Builder clearField(Descriptors.FieldDescriptor field) {
                return super.clearField(field);
            }

            public CotteePbLogin.DeviceTokenUpdateR.Builder clearOneof(Descriptors.OneofDescriptor oneof) {
                return super.clearOneof(oneof);
            }

            public CotteePbLogin.DeviceTokenUpdateR.Builder setRepeatedField(Descriptors.FieldDescriptor field, int index, Object value) {
                return super.setRepeatedField(field, index, value);
            }

            public CotteePbLogin.DeviceTokenUpdateR.Builder addRepeatedField(Descriptors.FieldDescriptor field, Object value) {
                return super.addRepeatedField(field, value);
            }

            public final CotteePbLogin.DeviceTokenUpdateR.Builder setUnknownFields(UnknownFieldSet unknownFields) {
                return super.setUnknownFields(unknownFields);
            }

            public final CotteePbLogin.DeviceTokenUpdateR.Builder mergeUnknownFields(UnknownFieldSet unknownFields) {
                return super.mergeUnknownFields(unknownFields);
            }

            public CotteePbLogin.DeviceTokenUpdateR.Builder mergeFrom(Message other) {
                if (other instanceof CotteePbLogin.DeviceTokenUpdateR) {
                    return this.mergeFrom((CotteePbLogin.DeviceTokenUpdateR) other);
                } else {
                    super.mergeFrom(other);
                    return this;
                }
            }

            public CotteePbLogin.DeviceTokenUpdateR.Builder mergeFrom(CotteePbLogin.DeviceTokenUpdateR other) {
                if (other == CotteePbLogin.DeviceTokenUpdateR.getDefaultInstance()) {
                    return this;
                } else {
                    if (other.hasRMessage()) {
                        this.mergeRMessage(other.getRMessage());
                    }

                    this.mergeUnknownFields(other.unknownFields);
                    this.onChanged();
                    return this;
                }
            }

            public final boolean isInitialized() {
                return this.hasRMessage();
            }

            public CotteePbLogin.DeviceTokenUpdateR.Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
                CotteePbLogin.DeviceTokenUpdateR parsedMessage = null;

                try {
                    parsedMessage = CotteePbLogin.DeviceTokenUpdateR.PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    parsedMessage = (CotteePbLogin.DeviceTokenUpdateR) e.getUnfinishedMessage();
                    throw e.unwrapIOException();
                } finally {
                    if (parsedMessage != null) {
                        this.mergeFrom(parsedMessage);
                    }

                }

                return this;
            }

            public boolean hasRMessage() {
                return (this.bitField0 & 1) == 1;
            }

            public CotteePbBaseDefine.RMessage getRMessage() {
                if (this.rMessageBuilder == null) {
                    return this.rMessage == null ? CotteePbBaseDefine.RMessage.getDefaultInstance() : this.rMessage;
                } else {
                    return this.rMessageBuilder.getMessage();
                }
            }

            public CotteePbLogin.DeviceTokenUpdateR.Builder setRMessage(CotteePbBaseDefine.RMessage value) {
                if (this.rMessageBuilder == null) {
                    if (value == null) {
                        throw new NullPointerException();
                    }

                    this.rMessage = value;
                    this.onChanged();
                } else {
                    this.rMessageBuilder.setMessage(value);
                }

                this.bitField0 |= 1;
                return this;
            }

            public CotteePbLogin.DeviceTokenUpdateR.Builder setRMessage(CotteePbBaseDefine.RMessage.Builder builderForValue) {
                if (this.rMessageBuilder == null) {
                    this.rMessage = builderForValue.build();
                    this.onChanged();
                } else {
                    this.rMessageBuilder.setMessage(builderForValue.build());
                }

                this.bitField0 |= 1;
                return this;
            }

            public CotteePbLogin.DeviceTokenUpdateR.Builder mergeRMessage(CotteePbBaseDefine.RMessage value) {
                if (this.rMessageBuilder == null) {
                    if ((this.bitField0 & 1) == 1 && this.rMessage != null && this.rMessage != CotteePbBaseDefine.RMessage.getDefaultInstance()) {
                        this.rMessage = CotteePbBaseDefine.RMessage.newBuilder(this.rMessage).mergeFrom(value).buildPartial();
                    } else {
                        this.rMessage = value;
                    }

                    this.onChanged();
                } else {
                    this.rMessageBuilder.mergeFrom(value);
                }

                this.bitField0 |= 1;
                return this;
            }

            public CotteePbLogin.DeviceTokenUpdateR.Builder clearRMessage() {
                if (this.rMessageBuilder == null) {
                    this.rMessage = null;
                    this.onChanged();
                } else {
                    this.rMessageBuilder.clear();
                }

                this.bitField0 &= -2;
                return this;
            }

            public CotteePbBaseDefine.RMessage.Builder getRMessageBuilder() {
                this.bitField0 |= 1;
                this.onChanged();
                return this.getRMessageFieldBuilder().getBuilder();
            }

            public CotteePbBaseDefine.RMessageOrBuilder getRMessageOrBuilder() {
                return this.rMessageBuilder != null ? this.rMessageBuilder.getMessageOrBuilder() : (this.rMessage == null ? CotteePbBaseDefine.RMessage.getDefaultInstance() : this.rMessage);
            }

            private SingleFieldBuilderV3<CotteePbBaseDefine.RMessage, CotteePbBaseDefine.RMessage.Builder, CotteePbBaseDefine.RMessageOrBuilder> getRMessageFieldBuilder() {
                if (this.rMessageBuilder == null) {
                    this.rMessageBuilder = new SingleFieldBuilderV3<>(this.getRMessage(), this.getParentForChildren(), this.isClean());
                    this.rMessage = null;
                }

                return this.rMessageBuilder;
            }
        }
    }

    public static final class LoginA extends GeneratedMessageV3 implements LoginAOrBuilder {

        @Deprecated
        public static final Parser<LoginA> PARSER = new AbstractParser<LoginA>() {
            public LoginA parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                return new LoginA(input, extensionRegistry);
            }
        };
        public static final int USERID_FIELD_NUMBER = 1;
        public static final int PASSWORD_FIELD_NUMBER = 2;
        public static final int EDITION_FIELD_NUMBER = 3;
        public static final int MOBILEOSTYPE_FIELD_NUMBER = 4;
        public static final int LOGINUSERIDTYPE_FIELD_NUMBER = 5;
        public static final int DEVICEID_FIELD_NUMBER = 6;
        public static final int DEVICECATEGORY_FIELD_NUMBER = 7;
        public static final int ISRECONNECT_FIELD_NUMBER = 8;
        public static final int DEVICEBRAND_FIELD_NUMBER = 9;
        private static final CotteePbLogin.LoginA defaultInstance = new CotteePbLogin.LoginA();
        private byte memoizedIsInitialized;
        private int bitField0;
        private volatile Object userId;
        private volatile Object password;
        private volatile Object edition;
        private int mobileOSType;
        private int loginUserIdType;
        private volatile Object deviceId;
        private volatile Object deviceCategory;
        private boolean isReConnect;
        private volatile Object deviceBrand;

        private LoginA(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            this();
            if (extensionRegistry == null) {
                throw new NullPointerException();
            } else {
                UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder();
                boolean done = false;

                try {
                    while (!done) {
                        int tag = input.readTag();
                        if (tag != 0) {
                            if (tag == 10) {
                                ByteString v = input.readBytes();
                                this.bitField0 |= 1;
                                this.userId = v;
                                continue;
                            }

                            if (tag == 18) {
                                ByteString v = input.readBytes();
                                this.bitField0 |= 2;
                                this.password = v;
                                continue;
                            }

                            if (tag == 26) {
                                ByteString v = input.readBytes();
                                this.bitField0 |= 4;
                                this.edition = v;
                                continue;
                            }

                            if (tag == 32) {
                                int rawValue = input.readEnum();
                                CotteePbEnum.OsType value = CotteePbEnum.OsType.valueOf(rawValue);
                                if (value == null) {
                                    unknownFields.mergeVarintField(4, rawValue);
                                } else {
                                    this.bitField0 |= 8;
                                    this.mobileOSType = rawValue;
                                }
                                continue;
                            }

                            if (tag == 40) {
                                int rawValue = input.readEnum();
                                CotteePbEnum.UserIdType value = CotteePbEnum.UserIdType.valueOf(rawValue);
                                if (value == null) {
                                    unknownFields.mergeVarintField(5, rawValue);
                                } else {
                                    this.bitField0 |= 16;
                                    this.loginUserIdType = rawValue;
                                }
                                continue;
                            }

                            if (tag == 50) {
                                ByteString v = input.readBytes();
                                this.bitField0 |= 32;
                                this.deviceId = v;
                                continue;
                            }

                            if (tag == 58) {
                                ByteString v = input.readBytes();
                                this.bitField0 |= 64;
                                this.deviceCategory = v;
                                continue;
                            }

                            if (tag == 64) {
                                this.bitField0 |= 128;
                                this.isReConnect = input.readBool();
                                continue;
                            }

                            if (tag == 74) {
                                ByteString v = input.readBytes();
                                this.bitField0 |= 256;
                                this.deviceBrand = v;
                                continue;
                            }

                            if (this.parseUnknownField(input, unknownFields, extensionRegistry, tag)) {
                                continue;
                            }
                        }

                        done = true;
                    }
                } catch (InvalidProtocolBufferException e) {
                    throw e.setUnfinishedMessage(this);
                } catch (IOException e) {
                    throw (new InvalidProtocolBufferException(e)).setUnfinishedMessage(this);
                } finally {
                    this.unknownFields = unknownFields.build();
                    this.makeExtensionsImmutable();
                }

            }
        }

        private LoginA(GeneratedMessageV3.Builder<?> builder) {
            super(builder);
            this.memoizedIsInitialized = -1;
        }

        private LoginA() {
            this.memoizedIsInitialized = -1;
            this.userId = "";
            this.password = "";
            this.edition = "";
            this.mobileOSType = 1;
            this.loginUserIdType = 1;
            this.deviceId = "";
            this.deviceCategory = "";
            this.isReConnect = false;
            this.deviceBrand = "";
        }

        public static CotteePbLogin.LoginA getDefaultInstance() {
            return defaultInstance;
        }

        public static final Descriptors.Descriptor getDescriptor() {
            return CotteePbLogin.loginADescriptor;
        }

        public static CotteePbLogin.LoginA.Builder newBuilder() {
            return defaultInstance.toBuilder();
        }

        public static CotteePbLogin.LoginA.Builder newBuilder(CotteePbLogin.LoginA prototype) {
            return defaultInstance.toBuilder().mergeFrom(prototype);
        }

        public static Parser<CotteePbLogin.LoginA> parser() {
            return PARSER;
        }

        public static CotteePbLogin.LoginA parseDelimitedFrom(InputStream input) throws IOException {
            return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input);
        }

        public static CotteePbLogin.LoginA parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input, extensionRegistry);
        }

        public static CotteePbLogin.LoginA parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static CotteePbLogin.LoginA parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static CotteePbLogin.LoginA parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static CotteePbLogin.LoginA parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static CotteePbLogin.LoginA parseFrom(CodedInputStream input) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input);
        }

        public static CotteePbLogin.LoginA parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
        }

        public static CotteePbLogin.LoginA parseFrom(InputStream input) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input);
        }

        public static CotteePbLogin.LoginA parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
        }

        public static CotteePbLogin.LoginA parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static CotteePbLogin.LoginA parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public Parser<CotteePbLogin.LoginA> getParserForType() {
            return PARSER;
        }

        public final UnknownFieldSet getUnknownFields() {
            return this.unknownFields;
        }

        public boolean hasUserId() {
            return (this.bitField0 & 1) == 1;
        }

        public String getUserId() {
            Object ref = this.userId;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs = (ByteString) ref;
                String s = bs.toStringUtf8();
                if (bs.isValidUtf8()) {
                    this.userId = s;
                }

                return s;
            }
        }

        public ByteString getUserIdBytes() {
            Object ref = this.userId;
            if (ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8((String) ref);
                this.userId = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        public boolean hasPassword() {
            return (this.bitField0 & 2) == 2;
        }

        public String getPassword() {
            Object ref = this.password;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs = (ByteString) ref;
                String s = bs.toStringUtf8();
                if (bs.isValidUtf8()) {
                    this.password = s;
                }

                return s;
            }
        }

        public ByteString getPasswordBytes() {
            Object ref = this.password;
            if (ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8((String) ref);
                this.password = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        public boolean hasEdition() {
            return (this.bitField0 & 4) == 4;
        }

        public String getEdition() {
            Object ref = this.edition;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs = (ByteString) ref;
                String s = bs.toStringUtf8();
                if (bs.isValidUtf8()) {
                    this.edition = s;
                }

                return s;
            }
        }

        public ByteString getEditionBytes() {
            Object ref = this.edition;
            if (ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8((String) ref);
                this.edition = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        public boolean hasMobileOSType() {
            return (this.bitField0 & 8) == 8;
        }

        public CotteePbEnum.OsType getMobileOSType() {
            CotteePbEnum.OsType result = CotteePbEnum.OsType.valueOf(this.mobileOSType);
            return result == null ? CotteePbEnum.OsType.ANDROID : result;
        }

        public boolean hasLoginUserIdType() {
            return (this.bitField0 & 16) == 16;
        }

        public CotteePbEnum.UserIdType getLoginUserIdType() {
            CotteePbEnum.UserIdType result = CotteePbEnum.UserIdType.valueOf(this.loginUserIdType);
            return result == null ? CotteePbEnum.UserIdType.EMAIL : result;
        }

        public boolean hasDeviceId() {
            return (this.bitField0 & 32) == 32;
        }

        public String getDeviceId() {
            Object ref = this.deviceId;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs = (ByteString) ref;
                String s = bs.toStringUtf8();
                if (bs.isValidUtf8()) {
                    this.deviceId = s;
                }

                return s;
            }
        }

        public ByteString getDeviceIdBytes() {
            Object ref = this.deviceId;
            if (ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8((String) ref);
                this.deviceId = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        public boolean hasDeviceCategory() {
            return (this.bitField0 & 64) == 64;
        }

        public String getDeviceCategory() {
            Object ref = this.deviceCategory;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs = (ByteString) ref;
                String s = bs.toStringUtf8();
                if (bs.isValidUtf8()) {
                    this.deviceCategory = s;
                }

                return s;
            }
        }

        public ByteString getDeviceCategoryBytes() {
            Object ref = this.deviceCategory;
            if (ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8((String) ref);
                this.deviceCategory = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        public boolean hasIsReConnect() {
            return (this.bitField0 & 128) == 128;
        }

        public boolean getIsReConnect() {
            return this.isReConnect;
        }

        public boolean hasDeviceBrand() {
            return (this.bitField0 & 256) == 256;
        }

        public String getDeviceBrand() {
            Object ref = this.deviceBrand;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs = (ByteString) ref;
                String s = bs.toStringUtf8();
                if (bs.isValidUtf8()) {
                    this.deviceBrand = s;
                }

                return s;
            }
        }

        public ByteString getDeviceBrandBytes() {
            Object ref = this.deviceBrand;
            if (ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8((String) ref);
                this.deviceBrand = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        public CotteePbLogin.LoginA getDefaultInstanceForType() {
            return defaultInstance;
        }

        public CotteePbLogin.LoginA.Builder newBuilderForType() {
            return newBuilder();
        }

        public CotteePbLogin.LoginA.Builder toBuilder() {
            return this == defaultInstance ? new CotteePbLogin.LoginA.Builder() : new CotteePbLogin.LoginA.Builder().mergeFrom(this);
        }

        protected FieldAccessorTable internalGetFieldAccessorTable() {
            return CotteePbLogin.loginAFieldAccessors.ensureFieldAccessorsInitialized(CotteePbLogin.LoginA.class, CotteePbLogin.LoginA.Builder.class);
        }

        public final boolean isInitialized() {
            byte isInitialized = this.memoizedIsInitialized;
            if (isInitialized == 1) {
                return true;
            } else if (isInitialized == 0) {
                return false;
            } else if (!this.hasUserId()) {
                this.memoizedIsInitialized = 0;
                return false;
            } else if (!this.hasPassword()) {
                this.memoizedIsInitialized = 0;
                return false;
            } else if (!this.hasEdition()) {
                this.memoizedIsInitialized = 0;
                return false;
            } else if (!this.hasMobileOSType()) {
                this.memoizedIsInitialized = 0;
                return false;
            } else if (!this.hasLoginUserIdType()) {
                this.memoizedIsInitialized = 0;
                return false;
            } else if (!this.hasDeviceId()) {
                this.memoizedIsInitialized = 0;
                return false;
            } else if (!this.hasDeviceCategory()) {
                this.memoizedIsInitialized = 0;
                return false;
            } else {
                this.memoizedIsInitialized = 1;
                return true;
            }
        }

        public void writeTo(CodedOutputStream output) throws IOException {
            if ((this.bitField0 & 1) == 1) {
                GeneratedMessageV3.writeString(output, 1, this.userId);
            }

            if ((this.bitField0 & 2) == 2) {
                GeneratedMessageV3.writeString(output, 2, this.password);
            }

            if ((this.bitField0 & 4) == 4) {
                GeneratedMessageV3.writeString(output, 3, this.edition);
            }

            if ((this.bitField0 & 8) == 8) {
                output.writeEnum(4, this.mobileOSType);
            }

            if ((this.bitField0 & 16) == 16) {
                output.writeEnum(5, this.loginUserIdType);
            }

            if ((this.bitField0 & 32) == 32) {
                GeneratedMessageV3.writeString(output, 6, this.deviceId);
            }

            if ((this.bitField0 & 64) == 64) {
                GeneratedMessageV3.writeString(output, 7, this.deviceCategory);
            }

            if ((this.bitField0 & 128) == 128) {
                output.writeBool(8, this.isReConnect);
            }

            if ((this.bitField0 & 256) == 256) {
                GeneratedMessageV3.writeString(output, 9, this.deviceBrand);
            }

            this.unknownFields.writeTo(output);
        }

        public int getSerializedSize() {
            int size = this.memoizedSize;
            if (size != -1) {
                return size;
            } else {
                size = 0;
                if ((this.bitField0 & 1) == 1) {
                    size += computeStringSize(1, this.userId);
                }

                if ((this.bitField0 & 2) == 2) {
                    size += computeStringSize(2, this.password);
                }

                if ((this.bitField0 & 4) == 4) {
                    size += computeStringSize(3, this.edition);
                }

                if ((this.bitField0 & 8) == 8) {
                    size += CodedOutputStream.computeEnumSize(4, this.mobileOSType);
                }

                if ((this.bitField0 & 16) == 16) {
                    size += CodedOutputStream.computeEnumSize(5, this.loginUserIdType);
                }

                if ((this.bitField0 & 32) == 32) {
                    size += computeStringSize(6, this.deviceId);
                }

                if ((this.bitField0 & 64) == 64) {
                    size += computeStringSize(7, this.deviceCategory);
                }

                if ((this.bitField0 & 128) == 128) {
                    size += CodedOutputStream.computeBoolSize(8, this.isReConnect);
                }

                if ((this.bitField0 & 256) == 256) {
                    size += computeStringSize(9, this.deviceBrand);
                }

                size += this.unknownFields.getSerializedSize();
                this.memoizedSize = size;
                return size;
            }
        }

        public boolean equals(Object obj) {
            if (obj == this) {
                return true;
            }
            if (!(obj instanceof CotteePbLogin.LoginA)) {
                return super.equals(obj);
            }
            CotteePbLogin.LoginA other = (CotteePbLogin.LoginA) obj;
            boolean result = this.hasUserId() == other.hasUserId();
            if (this.hasUserId()) {
                result = result && this.getUserId().equals(other.getUserId());
            }
            result = result && this.hasPassword() == other.hasPassword();
            if (this.hasPassword()) {
                result = result && this.getPassword().equals(other.getPassword());
            }
            result = result && this.hasEdition() == other.hasEdition();
            if (this.hasEdition()) {
                result = result && this.getEdition().equals(other.getEdition());
            }
            result = result && this.hasMobileOSType() == other.hasMobileOSType();
            if (this.hasMobileOSType()) {
                result = result && this.mobileOSType == other.mobileOSType;
            }
            result = result && this.hasLoginUserIdType() == other.hasLoginUserIdType();
            if (this.hasLoginUserIdType()) {
                result = result && this.loginUserIdType == other.loginUserIdType;
            }
            result = result && this.hasDeviceId() == other.hasDeviceId();
            if (this.hasDeviceId()) {
                result = result && this.getDeviceId().equals(other.getDeviceId());
            }
            result = result && this.hasDeviceCategory() == other.hasDeviceCategory();
            if (this.hasDeviceCategory()) {
                result = result && this.getDeviceCategory().equals(other.getDeviceCategory());
            }
            result = result && this.hasIsReConnect() == other.hasIsReConnect();
            if (this.hasIsReConnect()) {
                result = result && this.getIsReConnect() == other.getIsReConnect();
            }
            result = result && this.hasDeviceBrand() == other.hasDeviceBrand();
            if (this.hasDeviceBrand()) {
                result = result && this.getDeviceBrand().equals(other.getDeviceBrand());
            }
            return result && this.unknownFields.equals(other.unknownFields);
        }

        public int hashCode() {
            if (this.memoizedHashCode != 0) {
                return this.memoizedHashCode;
            }
            int hash = 779 + getDescriptor().hashCode();
            if (this.hasUserId()) {
                hash = (hash * 37 + USERID_FIELD_NUMBER) * 53 + this.getUserId().hashCode();
            }
            if (this.hasPassword()) {
                hash = (hash * 37 + PASSWORD_FIELD_NUMBER) * 53 + this.getPassword().hashCode();
            }
            if (this.hasEdition()) {
                hash = (hash * 37 + EDITION_FIELD_NUMBER) * 53 + this.getEdition().hashCode();
            }
            if (this.hasMobileOSType()) {
                hash = (hash * 37 + MOBILEOSTYPE_FIELD_NUMBER) * 53 + this.mobileOSType;
            }
            if (this.hasLoginUserIdType()) {
                hash = (hash * 37 + LOGINUSERIDTYPE_FIELD_NUMBER) * 53 + this.loginUserIdType;
            }
            if (this.hasDeviceId()) {
                hash = (hash * 37 + DEVICEID_FIELD_NUMBER) * 53 + this.getDeviceId().hashCode();
            }
            if (this.hasDeviceCategory()) {
                hash = (hash * 37 + DEVICECATEGORY_FIELD_NUMBER) * 53 + this.getDeviceCategory().hashCode();
            }
            if (this.hasIsReConnect()) {
                hash = (hash * 37 + ISRECONNECT_FIELD_NUMBER) * 53 + Internal.hashBoolean(this.getIsReConnect());
            }
            if (this.hasDeviceBrand()) {
                hash = (hash * 37 + DEVICEBRAND_FIELD_NUMBER) * 53 + this.getDeviceBrand().hashCode();
            }
            hash = hash * 29 + this.unknownFields.hashCode();
            this.memoizedHashCode = hash;
            return hash;
        }

        protected CotteePbLogin.LoginA.Builder newBuilderForType(GeneratedMessageV3.BuilderParent parent) {
            CotteePbLogin.LoginA.Builder builder = new CotteePbLogin.LoginA.Builder(parent);
            return builder;
        }

        public static final class Builder extends GeneratedMessageV3.Builder<CotteePbLogin.LoginA.Builder> implements CotteePbLogin.LoginAOrBuilder {
            private int bitField0;
            private Object userId = "";
            private Object password = "";
            private Object edition = "";
            private int mobileOSType = 1;
            private int loginUserIdType = 1;
            private Object deviceId = "";
            private Object deviceCategory = "";
            private boolean isReConnect;
            private Object deviceBrand = "";

            public static final Descriptors.Descriptor getDescriptor() {
                return CotteePbLogin.loginADescriptor;
            }

            protected FieldAccessorTable internalGetFieldAccessorTable() {
                return CotteePbLogin.loginAFieldAccessors.ensureFieldAccessorsInitialized(CotteePbLogin.LoginA.class, CotteePbLogin.LoginA.Builder.class);
            }

            private Builder() {
                this.maybeForceBuilders();
            }

            private Builder(GeneratedMessageV3.BuilderParent parent) {
                super(parent);
                this.maybeForceBuilders();
            }

            private void maybeForceBuilders() {
                if (CotteePbLogin.LoginA.alwaysUseFieldBuilders) {
                    ;
                }

            }

            public CotteePbLogin.LoginA.Builder clear() {
                super.clear();
                this.userId = "";
                this.bitField0 &= -2;
                this.password = "";
                this.bitField0 &= -3;
                this.edition = "";
                this.bitField0 &= -5;
                this.mobileOSType = 1;
                this.bitField0 &= -9;
                this.loginUserIdType = 1;
                this.bitField0 &= -17;
                this.deviceId = "";
                this.bitField0 &= -33;
                this.deviceCategory = "";
                this.bitField0 &= -65;
                this.isReConnect = false;
                this.bitField0 &= -129;
                this.deviceBrand = "";
                this.bitField0 &= -257;
                return this;
            }

            public CotteePbLogin.LoginA.Builder clone() {
                return super.clone();
            }

            public Descriptors.Descriptor getDescriptorForType() {
                return CotteePbLogin.loginADescriptor;
            }

            public CotteePbLogin.LoginA getDefaultInstanceForType() {
                return CotteePbLogin.LoginA.getDefaultInstance();
            }

            public CotteePbLogin.LoginA build() {
                CotteePbLogin.LoginA result = this.buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                } else {
                    return result;
                }
            }

            public CotteePbLogin.LoginA buildPartial() {
                CotteePbLogin.LoginA result = new CotteePbLogin.LoginA(this);
                int from_bitField0_ = this.bitField0;
                int to_bitField0_ = 0;
                if ((from_bitField0_ & 1) == 1) {
                    to_bitField0_ |= 1;
                }

                result.userId = this.userId;
                if ((from_bitField0_ & 2) == 2) {
                    to_bitField0_ |= 2;
                }

                result.password = this.password;
                if ((from_bitField0_ & 4) == 4) {
                    to_bitField0_ |= 4;
                }

                result.edition = this.edition;
                if ((from_bitField0_ & 8) == 8) {
                    to_bitField0_ |= 8;
                }

                result.mobileOSType = this.mobileOSType;
                if ((from_bitField0_ & 16) == 16) {
                    to_bitField0_ |= 16;
                }

                result.loginUserIdType = this.loginUserIdType;
                if ((from_bitField0_ & 32) == 32) {
                    to_bitField0_ |= 32;
                }

                result.deviceId = this.deviceId;
                if ((from_bitField0_ & 64) == 64) {
                    to_bitField0_ |= 64;
                }

                result.deviceCategory = this.deviceCategory;
                if ((from_bitField0_ & 128) == 128) {
                    to_bitField0_ |= 128;
                }

                result.isReConnect = this.isReConnect;
                if ((from_bitField0_ & 256) == 256) {
                    to_bitField0_ |= 256;
                }

                result.deviceBrand = this.deviceBrand;
                result.bitField0 = to_bitField0_;
                this.onBuilt();
                return result;
            }

            public CotteePbLogin.LoginA.Builder setField(Descriptors.FieldDescriptor field, Object value) {
                return super.setField(field, value);
            }

            public CotteePbLogin.LoginA.Builder clearField(Descriptors.FieldDescriptor field) {
                return super.clearField(field);
            }

            public CotteePbLogin.LoginA.Builder clearOneof(Descriptors.OneofDescriptor oneof) {
                return super.clearOneof(oneof);
            }

            public CotteePbLogin.LoginA.Builder setRepeatedField(Descriptors.FieldDescriptor field, int index, Object value) {
                return super.setRepeatedField(field, index, value);
            }

            public CotteePbLogin.LoginA.Builder addRepeatedField(Descriptors.FieldDescriptor field, Object value) {
                return super.addRepeatedField(field, value);
            }

            public final CotteePbLogin.LoginA.Builder setUnknownFields(UnknownFieldSet unknownFields) {
                return super.setUnknownFields(unknownFields);
            }

            public final CotteePbLogin.LoginA.Builder mergeUnknownFields(UnknownFieldSet unknownFields) {
                return super.mergeUnknownFields(unknownFields);
            }

            public CotteePbLogin.LoginA.Builder mergeFrom(Message other) {
                if (other instanceof CotteePbLogin.LoginA) {
                    return this.mergeFrom((CotteePbLogin.LoginA) other);
                } else {
                    super.mergeFrom(other);
                    return this;
                }
            }

            public CotteePbLogin.LoginA.Builder mergeFrom(CotteePbLogin.LoginA other) {
                if (other == CotteePbLogin.LoginA.getDefaultInstance()) {
                    return this;
                } else {
                    if (other.hasUserId()) {
                        this.bitField0 |= 1;
                        this.userId = other.userId;
                        this.onChanged();
                    }

                    if (other.hasPassword()) {
                        this.bitField0 |= 2;
                        this.password = other.password;
                        this.onChanged();
                    }

                    if (other.hasEdition()) {
                        this.bitField0 |= 4;
                        this.edition = other.edition;
                        this.onChanged();
                    }

                    if (other.hasMobileOSType()) {
                        this.setMobileOSType(other.getMobileOSType());
                    }

                    if (other.hasLoginUserIdType()) {
                        this.setLoginUserIdType(other.getLoginUserIdType());
                    }

                    if (other.hasDeviceId()) {
                        this.bitField0 |= 32;
                        this.deviceId = other.deviceId;
                        this.onChanged();
                    }

                    if (other.hasDeviceCategory()) {
                        this.bitField0 |= 64;
                        this.deviceCategory = other.deviceCategory;
                        this.onChanged();
                    }

                    if (other.hasIsReConnect()) {
                        this.setIsReConnect(other.getIsReConnect());
                    }

                    if (other.hasDeviceBrand()) {
                        this.bitField0 |= 256;
                        this.deviceBrand = other.deviceBrand;
                        this.onChanged();
                    }

                    this.mergeUnknownFields(other.unknownFields);
                    this.onChanged();
                    return this;
                }
            }

            public final boolean isInitialized() {
                return this.hasUserId() && this.hasPassword() && this.hasEdition() && this.hasMobileOSType() && this.hasLoginUserIdType() && this.hasDeviceId() && this.hasDeviceCategory();
            }

            public CotteePbLogin.LoginA.Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
                CotteePbLogin.LoginA parsedMessage = null;

                try {
                    parsedMessage = CotteePbLogin.LoginA.PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    parsedMessage = (CotteePbLogin.LoginA) e.getUnfinishedMessage();
                    throw e.unwrapIOException();
                } finally {
                    if (parsedMessage != null) {
                        this.mergeFrom(parsedMessage);
                    }

                }

                return this;
            }

            public boolean hasUserId() {
                return (this.bitField0 & 1) == 1;
            }

            public String getUserId() {
                Object ref = this.userId;
                if (!(ref instanceof String)) {
                    ByteString bs = (ByteString) ref;
                    String s = bs.toStringUtf8();
                    if (bs.isValidUtf8()) {
                        this.userId = s;
                    }

                    return s;
                } else {
                    return (String) ref;
                }
            }

            public ByteString getUserIdBytes() {
                Object ref = this.userId;
                if (ref instanceof String) {
                    ByteString b = ByteString.copyFromUtf8((String) ref);
                    this.userId = b;
                    return b;
                } else {
                    return (ByteString) ref;
                }
            }

            public CotteePbLogin.LoginA.Builder setUserId(String value) {
                if (value == null) {
                    throw new NullPointerException();
                } else {
                    this.bitField0 |= 1;
                    this.userId = value;
                    this.onChanged();
                    return this;
                }
            }

            public CotteePbLogin.LoginA.Builder clearUserId() {
                this.bitField0 &= -2;
                this.userId = CotteePbLogin.LoginA.getDefaultInstance().getUserId();
                this.onChanged();
                return this;
            }

            public CotteePbLogin.LoginA.Builder setUserIdBytes(ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                } else {
                    this.bitField0 |= 1;
                    this.userId = value;
                    this.onChanged();
                    return this;
                }
            }

            public boolean hasPassword() {
                return (this.bitField0 & 2) == 2;
            }

            public String getPassword() {
                Object ref = this.password;
                if (!(ref instanceof String)) {
                    ByteString bs = (ByteString) ref;
                    String s = bs.toStringUtf8();
                    if (bs.isValidUtf8()) {
                        this.password = s;
                    }

                    return s;
                } else {
                    return (String) ref;
                }
            }

            public ByteString getPasswordBytes() {
                Object ref = this.password;
                if (ref instanceof String) {
                    ByteString b = ByteString.copyFromUtf8((String) ref);
                    this.password = b;
                    return b;
                } else {
                    return (ByteString) ref;
                }
            }

            public CotteePbLogin.LoginA.Builder setPassword(String value) {
                if (value == null) {
                    throw new NullPointerException();
                } else {
                    this.bitField0 |= 2;
                    this.password = value;
                    this.onChanged();
                    return this;
                }
            }

            public CotteePbLogin.LoginA.Builder clearPassword() {
                this.bitField0 &= -3;
                this.password = CotteePbLogin.LoginA.getDefaultInstance().getPassword();
                this.onChanged();
                return this;
            }

            public CotteePbLogin.LoginA.Builder setPasswordBytes(ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                } else {
                    this.bitField0 |= 2;
                    this.password = value;
                    this.onChanged();
                    return this;
                }
            }

            public boolean hasEdition() {
                return (this.bitField0 & 4) == 4;
            }

            public String getEdition() {
                Object ref = this.edition;
                if (!(ref instanceof String)) {
                    ByteString bs = (ByteString) ref;
                    String s = bs.toStringUtf8();
                    if (bs.isValidUtf8()) {
                        this.edition = s;
                    }

                    return s;
                } else {
                    return (String) ref;
                }
            }

            public ByteString getEditionBytes() {
                Object ref = this.edition;
                if (ref instanceof String) {
                    ByteString b = ByteString.copyFromUtf8((String) ref);
                    this.edition = b;
                    return b;
                } else {
                    return (ByteString) ref;
                }
            }

            public CotteePbLogin.LoginA.Builder setEdition(String value) {
                if (value == null) {
                    throw new NullPointerException();
                } else {
                    this.bitField0 |= 4;
                    this.edition = value;
                    this.onChanged();
                    return this;
                }
            }

            public CotteePbLogin.LoginA.Builder clearEdition() {
                this.bitField0 &= -5;
                this.edition = CotteePbLogin.LoginA.getDefaultInstance().getEdition();
                this.onChanged();
                return this;
            }

            public CotteePbLogin.LoginA.Builder setEditionBytes(ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                } else {
                    this.bitField0 |= 4;
                    this.edition = value;
                    this.onChanged();
                    return this;
                }
            }

            public boolean hasMobileOSType() {
                return (this.bitField0 & 8) == 8;
            }

            public CotteePbEnum.OsType getMobileOSType() {
                CotteePbEnum.OsType result = CotteePbEnum.OsType.valueOf(this.mobileOSType);
                return result == null ? CotteePbEnum.OsType.ANDROID : result;
            }

            public CotteePbLogin.LoginA.Builder setMobileOSType(CotteePbEnum.OsType value) {
                if (value == null) {
                    throw new NullPointerException();
                } else {
                    this.bitField0 |= 8;
                    this.mobileOSType = value.getNumber();
                    this.onChanged();
                    return this;
                }
            }

            public CotteePbLogin.LoginA.Builder clearMobileOSType() {
                this.bitField0 &= -9;
                this.mobileOSType = 1;
                this.onChanged();
                return this;
            }

            public boolean hasLoginUserIdType() {
                return (this.bitField0 & 16) == 16;
            }

            public CotteePbEnum.UserIdType getLoginUserIdType() {
                CotteePbEnum.UserIdType result = CotteePbEnum.UserIdType.valueOf(this.loginUserIdType);
                return result == null ? CotteePbEnum.UserIdType.EMAIL : result;
            }

            public CotteePbLogin.LoginA.Builder setLoginUserIdType(CotteePbEnum.UserIdType value) {
                if (value == null) {
                    throw new NullPointerException();
                } else {
                    this.bitField0 |= 16;
                    this.loginUserIdType = value.getNumber();
                    this.onChanged();
                    return this;
                }
            }

            public CotteePbLogin.LoginA.Builder clearLoginUserIdType() {
                this.bitField0 &= -17;
                this.loginUserIdType = 1;
                this.onChanged();
                return this;
            }

            public boolean hasDeviceId() {
                return (this.bitField0 & 32) == 32;
            }

            public String getDeviceId() {
                Object ref = this.deviceId;
                if (!(ref instanceof String)) {
                    ByteString bs = (ByteString) ref;
                    String s = bs.toStringUtf8();
                    if (bs.isValidUtf8()) {
                        this.deviceId = s;
                    }

                    return s;
                } else {
                    return (String) ref;
                }
            }

            public ByteString getDeviceIdBytes() {
                Object ref = this.deviceId;
                if (ref instanceof String) {
                    ByteString b = ByteString.copyFromUtf8((String) ref);
                    this.deviceId = b;
                    return b;
                } else {
                    return (ByteString) ref;
                }
            }

            public CotteePbLogin.LoginA.Builder setDeviceId(String value) {
                if (value == null) {
                    throw new NullPointerException();
                } else {
                    this.bitField0 |= 32;
                    this.deviceId = value;
                    this.onChanged();
                    return this;
                }
            }

            public CotteePbLogin.LoginA.Builder clearDeviceId() {
                this.bitField0 &= -33;
                this.deviceId = CotteePbLogin.LoginA.getDefaultInstance().getDeviceId();
                this.onChanged();
                return this;
            }

            public CotteePbLogin.LoginA.Builder setDeviceIdBytes(ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                } else {
                    this.bitField0 |= 32;
                    this.deviceId = value;
                    this.onChanged();
                    return this;
                }
            }

            public boolean hasDeviceCategory() {
                return (this.bitField0 & 64) == 64;
            }

            public String getDeviceCategory() {
                Object ref = this.deviceCategory;
                if (!(ref instanceof String)) {
                    ByteString bs = (ByteString) ref;
                    String s = bs.toStringUtf8();
                    if (bs.isValidUtf8()) {
                        this.deviceCategory = s;
                    }

                    return s;
                } else {
                    return (String) ref;
                }
            }

            public ByteString getDeviceCategoryBytes() {
                Object ref = this.deviceCategory;
                if (ref instanceof String) {
                    ByteString b = ByteString.copyFromUtf8((String) ref);
                    this.deviceCategory = b;
                    return b;
                } else {
                    return (ByteString) ref;
                }
            }

            public CotteePbLogin.LoginA.Builder setDeviceCategory(String value) {
                if (value == null) {
                    throw new NullPointerException();
                } else {
                    this.bitField0 |= 64;
                    this.deviceCategory = value;
                    this.onChanged();
                    return this;
                }
            }

            public CotteePbLogin.LoginA.Builder clearDeviceCategory() {
                this.bitField0 &= -65;
                this.deviceCategory = CotteePbLogin.LoginA.getDefaultInstance().getDeviceCategory();
                this.onChanged();
                return this;
            }

            public CotteePbLogin.LoginA.Builder setDeviceCategoryBytes(ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                } else {
                    this.bitField0 |= 64;
                    this.deviceCategory = value;
                    this.onChanged();
                    return this;
                }
            }

            public boolean hasIsReConnect() {
                return (this.bitField0 & 128) == 128;
            }

            public boolean getIsReConnect() {
                return this.isReConnect;
            }

            public CotteePbLogin.LoginA.Builder setIsReConnect(boolean value) {
                this.bitField0 |= 128;
                this.isReConnect = value;
                this.onChanged();
                return this;
            }

            public CotteePbLogin.LoginA.Builder clearIsReConnect() {
                this.bitField0 &= -129;
                this.isReConnect = false;
                this.onChanged();
                return this;
            }

            public boolean hasDeviceBrand() {
                return (this.bitField0 & 256) == 256;
            }

            public String getDeviceBrand() {
                Object ref = this.deviceBrand;
                if (!(ref instanceof String)) {
                    ByteString bs = (ByteString) ref;
                    String s = bs.toStringUtf8();
                    if (bs.isValidUtf8()) {
                        this.deviceBrand = s;
                    }

                    return s;
                } else {
                    return (String) ref;
                }
            }

            public ByteString getDeviceBrandBytes() {
                Object ref = this.deviceBrand;
                if (ref instanceof String) {
                    ByteString b = ByteString.copyFromUtf8((String) ref);
                    this.deviceBrand = b;
                    return b;
                } else {
                    return (ByteString) ref;
                }
            }

            public CotteePbLogin.LoginA.Builder setDeviceBrand(String value) {
                if (value == null) {
                    throw new NullPointerException();
                } else {
                    this.bitField0 |= 256;
                    this.deviceBrand = value;
                    this.onChanged();
                    return this;
                }
            }

            public CotteePbLogin.LoginA.Builder clearDeviceBrand() {
                this.bitField0 &= -257;
                this.deviceBrand = CotteePbLogin.LoginA.getDefaultInstance().getDeviceBrand();
                this.onChanged();
                return this;
            }

            public CotteePbLogin.LoginA.Builder setDeviceBrandBytes(ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                } else {
                    this.bitField0 |= 256;
                    this.deviceBrand = value;
                    this.onChanged();
                    return this;
                }
            }
        }
    }

    public static final class LoginR extends GeneratedMessageV3 implements CotteePbLogin.LoginROrBuilder {

        @Deprecated
        public static final Parser<LoginR> PARSER = new AbstractParser<LoginR>() {
            public CotteePbLogin.LoginR parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                return new CotteePbLogin.LoginR(input, extensionRegistry);
            }
        };
        public static final int RMESSAGE_FIELD_NUMBER = 1;
        public static final int USERINFO_FIELD_NUMBER = 2;
        public static final int LASTDEVICECATEGORY_FIELD_NUMBER = 3;
        public static final int USERTOKEN_FIELD_NUMBER = 4;
        private static final CotteePbLogin.LoginR defaultInstance = new CotteePbLogin.LoginR();
        private byte memoizedIsInitialized;
        private int bitField0;
        private CotteePbBaseDefine.RMessage rMessage;
        private CotteePbBaseDefine.UserInfo userInfo;
        private volatile Object lastDeviceCategory;
        private volatile Object userToken;

        private LoginR(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            this();
            if (extensionRegistry == null) {
                throw new NullPointerException();
            } else {
                UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder();
                boolean done = false;

                try {
                    while (!done) {
                        int tag = input.readTag();
                        if (tag != 0) {
                            CotteePbBaseDefine.RMessage.Builder subBuilder;
                            if (tag == 10) {
                                subBuilder = null;
                                if ((this.bitField0 & 1) == 1) {
                                    subBuilder = this.rMessage.toBuilder();
                                }

                                this.rMessage = input.readMessage(CotteePbBaseDefine.RMessage.PARSER, extensionRegistry);
                                if (subBuilder != null) {
                                    subBuilder.mergeFrom(this.rMessage);
                                    this.rMessage = subBuilder.buildPartial();
                                }

                                this.bitField0 |= 1;
                                continue;
                            }

                            CotteePbBaseDefine.UserInfo.Builder userInfoSubBuilder;
                            if (tag == 18) {
                                userInfoSubBuilder = null;
                                if ((this.bitField0 & 2) == 2) {
                                    userInfoSubBuilder = this.userInfo.toBuilder();
                                }

                                this.userInfo = input.readMessage(CotteePbBaseDefine.UserInfo.PARSER, extensionRegistry);
                                if (userInfoSubBuilder != null) {
                                    userInfoSubBuilder.mergeFrom(this.userInfo);
                                    this.userInfo = userInfoSubBuilder.buildPartial();
                                }

                                this.bitField0 |= 2;
                                continue;
                            }

                            if (tag == 26) {
                                ByteString bytes = input.readBytes();
                                this.bitField0 |= 4;
                                this.lastDeviceCategory = bytes;
                                continue;
                            }

                            if (tag == 34) {
                                ByteString bytes = input.readBytes();
                                this.bitField0 |= 8;
                                this.userToken = bytes;
                                continue;
                            }

                            if (this.parseUnknownField(input, unknownFields, extensionRegistry, tag)) {
                                continue;
                            }
                        }

                        done = true;
                    }
                } catch (InvalidProtocolBufferException e) {
                    throw e.setUnfinishedMessage(this);
                } catch (IOException e) {
                    throw (new InvalidProtocolBufferException(e)).setUnfinishedMessage(this);
                } finally {
                    this.unknownFields = unknownFields.build();
                    this.makeExtensionsImmutable();
                }

            }
        }

        private LoginR(GeneratedMessageV3.Builder<?> builder) {
            super(builder);
            this.memoizedIsInitialized = -1;
        }

        private LoginR() {
            this.memoizedIsInitialized = -1;
            this.lastDeviceCategory = "";
            this.userToken = "";
        }

        public static CotteePbLogin.LoginR getDefaultInstance() {
            return defaultInstance;
        }

        public static final Descriptors.Descriptor getDescriptor() {
            return CotteePbLogin.loginRDescriptor;
        }

        public static CotteePbLogin.LoginR.Builder newBuilder() {
            return defaultInstance.toBuilder();
        }

        public static CotteePbLogin.LoginR.Builder newBuilder(CotteePbLogin.LoginR prototype) {
            return defaultInstance.toBuilder().mergeFrom(prototype);
        }

        public static Parser<CotteePbLogin.LoginR> parser() {
            return PARSER;
        }

        public static CotteePbLogin.LoginR parseDelimitedFrom(InputStream input) throws IOException {
            return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input);
        }

        public static CotteePbLogin.LoginR parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input, extensionRegistry);
        }

        public static CotteePbLogin.LoginR parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static CotteePbLogin.LoginR parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static CotteePbLogin.LoginR parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static CotteePbLogin.LoginR parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static CotteePbLogin.LoginR parseFrom(CodedInputStream input) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input);
        }

        public static CotteePbLogin.LoginR parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
        }

        public static CotteePbLogin.LoginR parseFrom(InputStream input) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input);
        }

        public static CotteePbLogin.LoginR parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
        }

        public static CotteePbLogin.LoginR parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static CotteePbLogin.LoginR parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public Parser<CotteePbLogin.LoginR> getParserForType() {
            return PARSER;
        }

        public final UnknownFieldSet getUnknownFields() {
            return this.unknownFields;
        }

        public boolean hasRMessage() {
            return (this.bitField0 & 1) == 1;
        }

        public CotteePbBaseDefine.RMessage getRMessage() {
            return this.rMessage == null ? CotteePbBaseDefine.RMessage.getDefaultInstance() : this.rMessage;
        }

        public CotteePbBaseDefine.RMessageOrBuilder getRMessageOrBuilder() {
            return this.rMessage == null ? CotteePbBaseDefine.RMessage.getDefaultInstance() : this.rMessage;
        }

        public boolean hasUserInfo() {
            return (this.bitField0 & 2) == 2;
        }

        public CotteePbBaseDefine.UserInfo getUserInfo() {
            return this.userInfo == null ? CotteePbBaseDefine.UserInfo.getDefaultInstance() : this.userInfo;
        }

        public CotteePbBaseDefine.UserInfoOrBuilder getUserInfoOrBuilder() {
            return this.userInfo == null ? CotteePbBaseDefine.UserInfo.getDefaultInstance() : this.userInfo;
        }

        public boolean hasLastDeviceCategory() {
            return (this.bitField0 & 4) == 4;
        }

        public String getLastDeviceCategory() {
            Object ref = this.lastDeviceCategory;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs = (ByteString) ref;
                String s = bs.toStringUtf8();
                if (bs.isValidUtf8()) {
                    this.lastDeviceCategory = s;
                }

                return s;
            }
        }

        public ByteString getLastDeviceCategoryBytes() {
            Object ref = this.lastDeviceCategory;
            if (ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8((String) ref);
                this.lastDeviceCategory = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        public boolean hasUserToken() {
            return (this.bitField0 & 8) == 8;
        }

        public String getUserToken() {
            Object ref = this.userToken;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs = (ByteString) ref;
                String s = bs.toStringUtf8();
                if (bs.isValidUtf8()) {
                    this.userToken = s;
                }

                return s;
            }
        }

        public ByteString getUserTokenBytes() {
            Object ref = this.userToken;
            if (ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8((String) ref);
                this.userToken = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        public CotteePbLogin.LoginR getDefaultInstanceForType() {
            return defaultInstance;
        }

        public CotteePbLogin.LoginR.Builder newBuilderForType() {
            return newBuilder();
        }

        public CotteePbLogin.LoginR.Builder toBuilder() {
            return this == defaultInstance ? new CotteePbLogin.LoginR.Builder() : new CotteePbLogin.LoginR.Builder().mergeFrom(this);
        }

        protected FieldAccessorTable internalGetFieldAccessorTable() {
            return CotteePbLogin.loginRFieldAccessors.ensureFieldAccessorsInitialized(CotteePbLogin.LoginR.class, CotteePbLogin.LoginR.Builder.class);
        }

        public final boolean isInitialized() {
            byte isInitialized = this.memoizedIsInitialized;
            if (isInitialized == 1) {
                return true;
            } else if (isInitialized == 0) {
                return false;
            } else if (!this.hasRMessage()) {
                this.memoizedIsInitialized = 0;
                return false;
            } else if (this.hasUserInfo() && !this.getUserInfo().isInitialized()) {
                this.memoizedIsInitialized = 0;
                return false;
            } else {
                this.memoizedIsInitialized = 1;
                return true;
            }
        }

        public void writeTo(CodedOutputStream output) throws IOException {
            if ((this.bitField0 & 1) == 1) {
                output.writeMessage(1, this.getRMessage());
            }

            if ((this.bitField0 & 2) == 2) {
                output.writeMessage(2, this.getUserInfo());
            }

            if ((this.bitField0 & 4) == 4) {
                GeneratedMessageV3.writeString(output, 3, this.lastDeviceCategory);
            }

            if ((this.bitField0 & 8) == 8) {
                GeneratedMessageV3.writeString(output, 4, this.userToken);
            }

            this.unknownFields.writeTo(output);
        }

        public int getSerializedSize() {
            int size = this.memoizedSize;
            if (size != -1) {
                return size;
            } else {
                size = 0;
                if ((this.bitField0 & 1) == 1) {
                    size += CodedOutputStream.computeMessageSize(1, this.getRMessage());
                }

                if ((this.bitField0 & 2) == 2) {
                    size += CodedOutputStream.computeMessageSize(2, this.getUserInfo());
                }

                if ((this.bitField0 & 4) == 4) {
                    size += computeStringSize(3, this.lastDeviceCategory);
                }

                if ((this.bitField0 & 8) == 8) {
                    size += computeStringSize(4, this.userToken);
                }

                size += this.unknownFields.getSerializedSize();
                this.memoizedSize = size;
                return size;
            }
        }

        public boolean equals(Object obj) {
            if (obj == this) {
                return true;
            }
            if (!(obj instanceof CotteePbLogin.LoginR)) {
                return super.equals(obj);
            }
            CotteePbLogin.LoginR other = (CotteePbLogin.LoginR) obj;
            boolean result = this.hasRMessage() == other.hasRMessage();
            if (this.hasRMessage()) {
                result = result && this.getRMessage().equals(other.getRMessage());
            }
            result = result && this.hasUserInfo() == other.hasUserInfo();
            if (this.hasUserInfo()) {
                result = result && this.getUserInfo().equals(other.getUserInfo());
            }
            result = result && this.hasLastDeviceCategory() == other.hasLastDeviceCategory();
            if (this.hasLastDeviceCategory()) {
                result = result && this.getLastDeviceCategory().equals(other.getLastDeviceCategory());
            }
            result = result && this.hasUserToken() == other.hasUserToken();
            if (this.hasUserToken()) {
                result = result && this.getUserToken().equals(other.getUserToken());
            }
            return result && this.unknownFields.equals(other.unknownFields);
        }

        public int hashCode() {
            if (this.memoizedHashCode != 0) {
                return this.memoizedHashCode;
            }
            int hash = 779 + getDescriptor().hashCode();
            if (this.hasRMessage()) {
                hash = (hash * 37 + RMESSAGE_FIELD_NUMBER) * 53 + this.getRMessage().hashCode();
            }
            if (this.hasUserInfo()) {
                hash = (hash * 37 + USERINFO_FIELD_NUMBER) * 53 + this.getUserInfo().hashCode();
            }
            if (this.hasLastDeviceCategory()) {
                hash = (hash * 37 + LASTDEVICECATEGORY_FIELD_NUMBER) * 53 + this.getLastDeviceCategory().hashCode();
            }
            if (this.hasUserToken()) {
                hash = (hash * 37 + USERTOKEN_FIELD_NUMBER) * 53 + this.getUserToken().hashCode();
            }
            hash = hash * 29 + this.unknownFields.hashCode();
            this.memoizedHashCode = hash;
            return hash;
        }

        protected CotteePbLogin.LoginR.Builder newBuilderForType(GeneratedMessageV3.BuilderParent parent) {
            CotteePbLogin.LoginR.Builder builder = new CotteePbLogin.LoginR.Builder(parent);
            return builder;
        }

        public static final class Builder extends GeneratedMessageV3.Builder<com.midador.lib.communication.proto.CotteePbLogin.LoginR.Builder> implements CotteePbLogin.LoginROrBuilder {
            private int bitField0;
            private CotteePbBaseDefine.RMessage rMessage;
            private SingleFieldBuilderV3<CotteePbBaseDefine.RMessage, CotteePbBaseDefine.RMessage.Builder, CotteePbBaseDefine.RMessageOrBuilder> rMessageBuilder;
            private CotteePbBaseDefine.UserInfo userInfo;
            private SingleFieldBuilderV3<CotteePbBaseDefine.UserInfo, CotteePbBaseDefine.UserInfo.Builder, CotteePbBaseDefine.UserInfoOrBuilder> userInfoBuilder;
            private Object lastDeviceCategory = "";
            private Object userToken = "";

            public static final Descriptors.Descriptor getDescriptor() {
                return CotteePbLogin.loginRDescriptor;
            }

            protected FieldAccessorTable internalGetFieldAccessorTable() {
                return CotteePbLogin.loginRFieldAccessors.ensureFieldAccessorsInitialized(CotteePbLogin.LoginR.class, CotteePbLogin.LoginR.Builder.class);
            }

            private Builder() {
                this.rMessage = null;
                this.userInfo = null;
                this.maybeForceBuilders();
            }

            private Builder(GeneratedMessageV3.BuilderParent parent) {
                super(parent);
                this.rMessage = null;
                this.userInfo = null;
                this.maybeForceBuilders();
            }

            private void maybeForceBuilders() {
                if (CotteePbLogin.LoginR.alwaysUseFieldBuilders) {
                    this.getRMessageFieldBuilder();
                    this.getUserInfoFieldBuilder();
                }

            }

            public CotteePbLogin.LoginR.Builder clear() {
                super.clear();
                if (this.rMessageBuilder == null) {
                    this.rMessage = null;
                } else {
                    this.rMessageBuilder.clear();
                }

                this.bitField0 &= -2;
                if (this.userInfoBuilder == null) {
                    this.userInfo = null;
                } else {
                    this.userInfoBuilder.clear();
                }

                this.bitField0 &= -3;
                this.lastDeviceCategory = "";
                this.bitField0 &= -5;
                this.userToken = "";
                this.bitField0 &= -9;
                return this;
            }

            public CotteePbLogin.LoginR.Builder clone() {
                return super.clone();
            }

            public Descriptors.Descriptor getDescriptorForType() {
                return CotteePbLogin.loginRDescriptor;
            }

            public CotteePbLogin.LoginR getDefaultInstanceForType() {
                return CotteePbLogin.LoginR.getDefaultInstance();
            }

            public CotteePbLogin.LoginR build() {
                CotteePbLogin.LoginR result = this.buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                } else {
                    return result;
                }
            }

            public CotteePbLogin.LoginR buildPartial() {
                CotteePbLogin.LoginR result = new CotteePbLogin.LoginR(this);
                int from_bitField0_ = this.bitField0;
                int to_bitField0_ = 0;
                if ((from_bitField0_ & 1) == 1) {
                    to_bitField0_ |= 1;
                }

                if (this.rMessageBuilder == null) {
                    result.rMessage = this.rMessage;
                } else {
                    result.rMessage = this.rMessageBuilder.build();
                }

                if ((from_bitField0_ & 2) == 2) {
                    to_bitField0_ |= 2;
                }

                if (this.userInfoBuilder == null) {
                    result.userInfo = this.userInfo;
                } else {
                    result.userInfo = this.userInfoBuilder.build();
                }

                if ((from_bitField0_ & 4) == 4) {
                    to_bitField0_ |= 4;
                }

                result.lastDeviceCategory = this.lastDeviceCategory;
                if ((from_bitField0_ & 8) == 8) {
                    to_bitField0_ |= 8;
                }

                result.userToken = this.userToken;
                result.bitField0 = to_bitField0_;
                this.onBuilt();
                return result;
            }

            public CotteePbLogin.LoginR.Builder setField(Descriptors.FieldDescriptor field, Object value) {
                return super.setField(field, value);
            }

            public CotteePbLogin.LoginR.Builder clearField(Descriptors.FieldDescriptor field) {
                return super.clearField(field);
            }

            public CotteePbLogin.LoginR.Builder clearOneof(Descriptors.OneofDescriptor oneof) {
                return super.clearOneof(oneof);
            }

            public CotteePbLogin.LoginR.Builder setRepeatedField(Descriptors.FieldDescriptor field, int index, Object value) {
                return super.setRepeatedField(field, index, value);
            }

            public CotteePbLogin.LoginR.Builder addRepeatedField(Descriptors.FieldDescriptor field, Object value) {
                return super.addRepeatedField(field, value);
            }

            public final CotteePbLogin.LoginR.Builder setUnknownFields(UnknownFieldSet unknownFields) {
                return super.setUnknownFields(unknownFields);
            }

            public final CotteePbLogin.LoginR.Builder mergeUnknownFields(UnknownFieldSet unknownFields) {
                return super.mergeUnknownFields(unknownFields);
            }

            public CotteePbLogin.LoginR.Builder mergeFrom(Message other) {
                if (other instanceof CotteePbLogin.LoginR) {
                    return this.mergeFrom((CotteePbLogin.LoginR) other);
                } else {
                    super.mergeFrom(other);
                    return this;
                }
            }

            public CotteePbLogin.LoginR.Builder mergeFrom(CotteePbLogin.LoginR other) {
                if (other == CotteePbLogin.LoginR.getDefaultInstance()) {
                    return this;
                } else {
                    if (other.hasRMessage()) {
                        this.mergeRMessage(other.getRMessage());
                    }

                    if (other.hasUserInfo()) {
                        this.mergeUserInfo(other.getUserInfo());
                    }

                    if (other.hasLastDeviceCategory()) {
                        this.bitField0 |= 4;
                        this.lastDeviceCategory = other.lastDeviceCategory;
                        this.onChanged();
                    }

                    if (other.hasUserToken()) {
                        this.bitField0 |= 8;
                        this.userToken = other.userToken;
                        this.onChanged();
                    }

                    this.mergeUnknownFields(other.unknownFields);
                    this.onChanged();
                    return this;
                }
            }

            public final boolean isInitialized() {
                return !this.hasRMessage() ? false : !this.hasUserInfo() || this.getUserInfo().isInitialized();
            }

            public CotteePbLogin.LoginR.Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
                CotteePbLogin.LoginR parsedMessage = null;

                try {
                    parsedMessage = CotteePbLogin.LoginR.PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    parsedMessage = (CotteePbLogin.LoginR) e.getUnfinishedMessage();
                    throw e.unwrapIOException();
                } finally {
                    if (parsedMessage != null) {
                        this.mergeFrom(parsedMessage);
                    }

                }

                return this;
            }

            public boolean hasRMessage() {
                return (this.bitField0 & 1) == 1;
            }

            public CotteePbBaseDefine.RMessage getRMessage() {
                if (this.rMessageBuilder == null) {
                    return this.rMessage == null ? CotteePbBaseDefine.RMessage.getDefaultInstance() : this.rMessage;
                } else {
                    return this.rMessageBuilder.getMessage();
                }
            }

            public CotteePbLogin.LoginR.Builder setRMessage(CotteePbBaseDefine.RMessage value) {
                if (this.rMessageBuilder == null) {
                    if (value == null) {
                        throw new NullPointerException();
                    }

                    this.rMessage = value;
                    this.onChanged();
                } else {
                    this.rMessageBuilder.setMessage(value);
                }

                this.bitField0 |= 1;
                return this;
            }

            public CotteePbLogin.LoginR.Builder setRMessage(CotteePbBaseDefine.RMessage.Builder builderForValue) {
                if (this.rMessageBuilder == null) {
                    this.rMessage = builderForValue.build();
                    this.onChanged();
                } else {
                    this.rMessageBuilder.setMessage(builderForValue.build());
                }

                this.bitField0 |= 1;
                return this;
            }

            public CotteePbLogin.LoginR.Builder mergeRMessage(CotteePbBaseDefine.RMessage value) {
                if (this.rMessageBuilder == null) {
                    if ((this.bitField0 & 1) == 1 && this.rMessage != null && this.rMessage != CotteePbBaseDefine.RMessage.getDefaultInstance()) {
                        this.rMessage = CotteePbBaseDefine.RMessage.newBuilder(this.rMessage).mergeFrom(value).buildPartial();
                    } else {
                        this.rMessage = value;
                    }

                    this.onChanged();
                } else {
                    this.rMessageBuilder.mergeFrom(value);
                }

                this.bitField0 |= 1;
                return this;
            }

            public CotteePbLogin.LoginR.Builder clearRMessage() {
                if (this.rMessageBuilder == null) {
                    this.rMessage = null;
                    this.onChanged();
                } else {
                    this.rMessageBuilder.clear();
                }

                this.bitField0 &= -2;
                return this;
            }

            public CotteePbBaseDefine.RMessage.Builder getRMessageBuilder() {
                this.bitField0 |= 1;
                this.onChanged();
                return this.getRMessageFieldBuilder().getBuilder();
            }

            public CotteePbBaseDefine.RMessageOrBuilder getRMessageOrBuilder() {
                return this.rMessageBuilder != null ? this.rMessageBuilder.getMessageOrBuilder() : (this.rMessage == null ? CotteePbBaseDefine.RMessage.getDefaultInstance() : this.rMessage);
            }

            private SingleFieldBuilderV3<CotteePbBaseDefine.RMessage, CotteePbBaseDefine.RMessage.Builder, CotteePbBaseDefine.RMessageOrBuilder> getRMessageFieldBuilder() {
                if (this.rMessageBuilder == null) {
                    this.rMessageBuilder = new SingleFieldBuilderV3<>(this.getRMessage(), this.getParentForChildren(), this.isClean());
                    this.rMessage = null;
                }

                return this.rMessageBuilder;
            }

            public boolean hasUserInfo() {
                return (this.bitField0 & 2) == 2;
            }

            public CotteePbBaseDefine.UserInfo getUserInfo() {
                if (this.userInfoBuilder == null) {
                    return this.userInfo == null ? CotteePbBaseDefine.UserInfo.getDefaultInstance() : this.userInfo;
                } else {
                    return this.userInfoBuilder.getMessage();
                }
            }

            public CotteePbLogin.LoginR.Builder setUserInfo(CotteePbBaseDefine.UserInfo value) {
                if (this.userInfoBuilder == null) {
                    if (value == null) {
                        throw new NullPointerException();
                    }

                    this.userInfo = value;
                    this.onChanged();
                } else {
                    this.userInfoBuilder.setMessage(value);
                }

                this.bitField0 |= 2;
                return this;
            }

            public CotteePbLogin.LoginR.Builder setUserInfo(CotteePbBaseDefine.UserInfo.Builder builderForValue) {
                if (this.userInfoBuilder == null) {
                    this.userInfo = builderForValue.build();
                    this.onChanged();
                } else {
                    this.userInfoBuilder.setMessage(builderForValue.build());
                }

                this.bitField0 |= 2;
                return this;
            }

            public CotteePbLogin.LoginR.Builder mergeUserInfo(CotteePbBaseDefine.UserInfo value) {
                if (this.userInfoBuilder == null) {
                    if ((this.bitField0 & 2) == 2 && this.userInfo != null && this.userInfo != CotteePbBaseDefine.UserInfo.getDefaultInstance()) {
                        this.userInfo = CotteePbBaseDefine.UserInfo.newBuilder(this.userInfo).mergeFrom(value).buildPartial();
                    } else {
                        this.userInfo = value;
                    }

                    this.onChanged();
                } else {
                    this.userInfoBuilder.mergeFrom(value);
                }

                this.bitField0 |= 2;
                return this;
            }

            public CotteePbLogin.LoginR.Builder clearUserInfo() {
                if (this.userInfoBuilder == null) {
                    this.userInfo = null;
                    this.onChanged();
                } else {
                    this.userInfoBuilder.clear();
                }

                this.bitField0 &= -3;
                return this;
            }

            public CotteePbBaseDefine.UserInfo.Builder getUserInfoBuilder() {
                this.bitField0 |= 2;
                this.onChanged();
                return this.getUserInfoFieldBuilder().getBuilder();
            }

            public CotteePbBaseDefine.UserInfoOrBuilder getUserInfoOrBuilder() {
                return this.userInfoBuilder != null ? this.userInfoBuilder.getMessageOrBuilder() : (this.userInfo == null ? CotteePbBaseDefine.UserInfo.getDefaultInstance() : this.userInfo);
            }

            private SingleFieldBuilderV3<CotteePbBaseDefine.UserInfo, CotteePbBaseDefine.UserInfo.Builder, CotteePbBaseDefine.UserInfoOrBuilder> getUserInfoFieldBuilder() {
                if (this.userInfoBuilder == null) {
                    this.userInfoBuilder = new SingleFieldBuilderV3<>(this.getUserInfo(), this.getParentForChildren(), this.isClean());
                    this.userInfo = null;
                }

                return this.userInfoBuilder;
            }

            public boolean hasLastDeviceCategory() {
                return (this.bitField0 & 4) == 4;
            }

            public String getLastDeviceCategory() {
                Object ref = this.lastDeviceCategory;
                if (!(ref instanceof String)) {
                    ByteString bs = (ByteString) ref;
                    String s = bs.toStringUtf8();
                    if (bs.isValidUtf8()) {
                        this.lastDeviceCategory = s;
                    }

                    return s;
                } else {
                    return (String) ref;
                }
            }

            public ByteString getLastDeviceCategoryBytes() {
                Object ref = this.lastDeviceCategory;
                if (ref instanceof String) {
                    ByteString b = ByteString.copyFromUtf8((String) ref);
                    this.lastDeviceCategory = b;
                    return b;
                } else {
                    return (ByteString) ref;
                }
            }

            public CotteePbLogin.LoginR.Builder setLastDeviceCategory(String value) {
                if (value == null) {
                    throw new NullPointerException();
                } else {
                    this.bitField0 |= 4;
                    this.lastDeviceCategory = value;
                    this.onChanged();
                    return this;
                }
            }

            public CotteePbLogin.LoginR.Builder clearLastDeviceCategory() {
                this.bitField0 &= -5;
                this.lastDeviceCategory = CotteePbLogin.LoginR.getDefaultInstance().getLastDeviceCategory();
                this.onChanged();
                return this;
            }

            public CotteePbLogin.LoginR.Builder setLastDeviceCategoryBytes(ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                } else {
                    this.bitField0 |= 4;
                    this.lastDeviceCategory = value;
                    this.onChanged();
                    return this;
                }
            }

            public boolean hasUserToken() {
                return (this.bitField0 & 8) == 8;
            }

            public String getUserToken() {
                Object ref = this.userToken;
                if (!(ref instanceof String)) {
                    ByteString bs = (ByteString) ref;
                    String s = bs.toStringUtf8();
                    if (bs.isValidUtf8()) {
                        this.userToken = s;
                    }

                    return s;
                } else {
                    return (String) ref;
                }
            }

            public ByteString getUserTokenBytes() {
                Object ref = this.userToken;
                if (ref instanceof String) {
                    ByteString b = ByteString.copyFromUtf8((String) ref);
                    this.userToken = b;
                    return b;
                } else {
                    return (ByteString) ref;
                }
            }

            public CotteePbLogin.LoginR.Builder setUserToken(String value) {
                if (value == null) {
                    throw new NullPointerException();
                } else {
                    this.bitField0 |= 8;
                    this.userToken = value;
                    this.onChanged();
                    return this;
                }
            }

            public CotteePbLogin.LoginR.Builder clearUserToken() {
                this.bitField0 &= -9;
                this.userToken = CotteePbLogin.LoginR.getDefaultInstance().getUserToken();
                this.onChanged();
                return this;
            }

            public CotteePbLogin.LoginR.Builder setUserTokenBytes(ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                } else {
                    this.bitField0 |= 8;
                    this.userToken = value;
                    this.onChanged();
                    return this;
                }
            }
        }
    }

    public static final class LogoutR extends GeneratedMessageV3 implements CotteePbLogin.LogoutROrBuilder {

        @Deprecated
        public static final Parser<LogoutR> PARSER = new AbstractParser<LogoutR>() {
            public CotteePbLogin.LogoutR parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                return new CotteePbLogin.LogoutR(input, extensionRegistry);
            }
        };
        public static final int RMESSAGE_FIELD_NUMBER = 1;
        private static final CotteePbLogin.LogoutR defaultInstance = new CotteePbLogin.LogoutR();
        private byte memoizedIsInitialized;
        private int bitField0;
        private CotteePbBaseDefine.RMessage rMessage;

        private LogoutR(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            this();
            if (extensionRegistry == null) {
                throw new NullPointerException();
            } else {
                UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder();
                boolean done = false;

                try {
                    while (!done) {
                        int tag = input.readTag();
                        if (tag != 0) {
                            if (tag == 10) {
                                CotteePbBaseDefine.RMessage.Builder subBuilder = null;
                                if ((this.bitField0 & 1) == 1) {
                                    subBuilder = this.rMessage.toBuilder();
                                }

                                this.rMessage = input.readMessage(CotteePbBaseDefine.RMessage.PARSER, extensionRegistry);
                                if (subBuilder != null) {
                                    subBuilder.mergeFrom(this.rMessage);
                                    this.rMessage = subBuilder.buildPartial();
                                }

                                this.bitField0 |= 1;
                                continue;
                            }

                            if (this.parseUnknownField(input, unknownFields, extensionRegistry, tag)) {
                                continue;
                            }
                        }

                        done = true;
                    }
                } catch (InvalidProtocolBufferException e) {
                    throw e.setUnfinishedMessage(this);
                } catch (IOException e) {
                    throw (new InvalidProtocolBufferException(e)).setUnfinishedMessage(this);
                } finally {
                    this.unknownFields = unknownFields.build();
                    this.makeExtensionsImmutable();
                }

            }
        }

        private LogoutR(GeneratedMessageV3.Builder<?> builder) {
            super(builder);
            this.memoizedIsInitialized = -1;
        }

        private LogoutR() {
            this.memoizedIsInitialized = -1;
        }

        public static CotteePbLogin.LogoutR getDefaultInstance() {
            return defaultInstance;
        }

        public static final Descriptors.Descriptor getDescriptor() {
            return CotteePbLogin.logoutRDescriptor;
        }

        public static CotteePbLogin.LogoutR.Builder newBuilder() {
            return defaultInstance.toBuilder();
        }

        public static CotteePbLogin.LogoutR.Builder newBuilder(CotteePbLogin.LogoutR prototype) {
            return defaultInstance.toBuilder().mergeFrom(prototype);
        }

        public static Parser<CotteePbLogin.LogoutR> parser() {
            return PARSER;
        }

        public static CotteePbLogin.LogoutR parseDelimitedFrom(InputStream input) throws IOException {
            return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input);
        }

        public static CotteePbLogin.LogoutR parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input, extensionRegistry);
        }

        public static CotteePbLogin.LogoutR parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static CotteePbLogin.LogoutR parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static CotteePbLogin.LogoutR parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static CotteePbLogin.LogoutR parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static CotteePbLogin.LogoutR parseFrom(CodedInputStream input) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input);
        }

        public static CotteePbLogin.LogoutR parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
        }

        public static CotteePbLogin.LogoutR parseFrom(InputStream input) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input);
        }

        public static CotteePbLogin.LogoutR parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
        }

        public static CotteePbLogin.LogoutR parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static CotteePbLogin.LogoutR parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public Parser<CotteePbLogin.LogoutR> getParserForType() {
            return PARSER;
        }

        public final UnknownFieldSet getUnknownFields() {
            return this.unknownFields;
        }

        public boolean hasRMessage() {
            return (this.bitField0 & 1) == 1;
        }

        public CotteePbBaseDefine.RMessage getRMessage() {
            return this.rMessage == null ? CotteePbBaseDefine.RMessage.getDefaultInstance() : this.rMessage;
        }

        public CotteePbBaseDefine.RMessageOrBuilder getRMessageOrBuilder() {
            return this.rMessage == null ? CotteePbBaseDefine.RMessage.getDefaultInstance() : this.rMessage;
        }

        public CotteePbLogin.LogoutR getDefaultInstanceForType() {
            return defaultInstance;
        }

        public CotteePbLogin.LogoutR.Builder newBuilderForType() {
            return newBuilder();
        }

        public CotteePbLogin.LogoutR.Builder toBuilder() {
            return this == defaultInstance ? new CotteePbLogin.LogoutR.Builder() : new CotteePbLogin.LogoutR.Builder().mergeFrom(this);
        }

        protected FieldAccessorTable internalGetFieldAccessorTable() {
            return CotteePbLogin.logoutRFieldAccessors.ensureFieldAccessorsInitialized(CotteePbLogin.LogoutR.class, CotteePbLogin.LogoutR.Builder.class);
        }

        public final boolean isInitialized() {
            byte isInitialized = this.memoizedIsInitialized;
            if (isInitialized == 1) {
                return true;
            } else if (isInitialized == 0) {
                return false;
            } else if (!this.hasRMessage()) {
                this.memoizedIsInitialized = 0;
                return false;
            } else {
                this.memoizedIsInitialized = 1;
                return true;
            }
        }

        public void writeTo(CodedOutputStream output) throws IOException {
            if ((this.bitField0 & 1) == 1) {
                output.writeMessage(1, this.getRMessage());
            }

            this.unknownFields.writeTo(output);
        }

        public int getSerializedSize() {
            int size = this.memoizedSize;
            if (size != -1) {
                return size;
            } else {
                size = 0;
                if ((this.bitField0 & 1) == 1) {
                    size += CodedOutputStream.computeMessageSize(1, this.getRMessage());
                }

                size += this.unknownFields.getSerializedSize();
                this.memoizedSize = size;
                return size;
            }
        }

        public boolean equals(Object obj) {
            if (obj == this) {
                return true;
            }
            if (!(obj instanceof CotteePbLogin.LogoutR)) {
                return super.equals(obj);
            }
            CotteePbLogin.LogoutR other = (CotteePbLogin.LogoutR) obj;
            boolean result = this.hasRMessage() == other.hasRMessage();
            if (this.hasRMessage()) {
                result = result && this.getRMessage().equals(other.getRMessage());
            }
            return result && this.unknownFields.equals(other.unknownFields);
        }

        public int hashCode() {
            if (this.memoizedHashCode != 0) {
                return this.memoizedHashCode;
            }
            int hash = 779 + getDescriptor().hashCode();
            if (this.hasRMessage()) {
                hash = (hash * 37 + RMESSAGE_FIELD_NUMBER) * 53 + this.getRMessage().hashCode();
            }
            hash = hash * 29 + this.unknownFields.hashCode();
            this.memoizedHashCode = hash;
            return hash;
        }

        protected CotteePbLogin.LogoutR.Builder newBuilderForType(GeneratedMessageV3.BuilderParent parent) {
            CotteePbLogin.LogoutR.Builder builder = new CotteePbLogin.LogoutR.Builder(parent);
            return builder;
        }

        public static final class Builder extends com.google.protobuf.GeneratedMessageV3.Builder<com.midador.lib.communication.proto.CotteePbLogin.LogoutR.Builder> implements CotteePbLogin.LogoutROrBuilder {
            private int bitField0;
            private CotteePbBaseDefine.RMessage rMessage;
            private SingleFieldBuilderV3<CotteePbBaseDefine.RMessage, CotteePbBaseDefine.RMessage.Builder, CotteePbBaseDefine.RMessageOrBuilder> rMessageBuilder;

            public static final Descriptors.Descriptor getDescriptor() {
                return CotteePbLogin.logoutRDescriptor;
            }

            protected FieldAccessorTable internalGetFieldAccessorTable() {
                return CotteePbLogin.logoutRFieldAccessors.ensureFieldAccessorsInitialized(CotteePbLogin.LogoutR.class, CotteePbLogin.LogoutR.Builder.class);
            }

            private Builder() {
                this.rMessage = null;
                this.maybeForceBuilders();
            }

            private Builder(GeneratedMessageV3.BuilderParent parent) {
                super(parent);
                this.rMessage = null;
                this.maybeForceBuilders();
            }

            private void maybeForceBuilders() {
                if (CotteePbLogin.LogoutR.alwaysUseFieldBuilders) {
                    this.getRMessageFieldBuilder();
                }

            }

            public CotteePbLogin.LogoutR.Builder clear() {
                super.clear();
                if (this.rMessageBuilder == null) {
                    this.rMessage = null;
                } else {
                    this.rMessageBuilder.clear();
                }

                this.bitField0 &= -2;
                return this;
            }

            public CotteePbLogin.LogoutR.Builder clone() {
                return super.clone();
            }

            public Descriptors.Descriptor getDescriptorForType() {
                return CotteePbLogin.logoutRDescriptor;
            }

            public CotteePbLogin.LogoutR getDefaultInstanceForType() {
                return CotteePbLogin.LogoutR.getDefaultInstance();
            }

            public CotteePbLogin.LogoutR build() {
                CotteePbLogin.LogoutR result = this.buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                } else {
                    return result;
                }
            }

            public CotteePbLogin.LogoutR buildPartial() {
                CotteePbLogin.LogoutR result = new CotteePbLogin.LogoutR(this);
                int from_bitField0_ = this.bitField0;
                int to_bitField0_ = 0;
                if ((from_bitField0_ & 1) == 1) {
                    to_bitField0_ |= 1;
                }

                if (this.rMessageBuilder == null) {
                    result.rMessage = this.rMessage;
                } else {
                    result.rMessage = this.rMessageBuilder.build();
                }

                result.bitField0 = to_bitField0_;
                this.onBuilt();
                return result;
            }

            public CotteePbLogin.LogoutR.Builder setField(Descriptors.FieldDescriptor field, Object value) {
                return super.setField(field, value);
            }

            public CotteePbLogin.LogoutR.Builder clearField(Descriptors.FieldDescriptor field) {
                return super.clearField(field);
            }

            public CotteePbLogin.LogoutR.Builder clearOneof(Descriptors.OneofDescriptor oneof) {
                return super.clearOneof(oneof);
            }

            public CotteePbLogin.LogoutR.Builder setRepeatedField(Descriptors.FieldDescriptor field, int index, Object value) {
                return super.setRepeatedField(field, index, value);
            }

            public CotteePbLogin.LogoutR.Builder addRepeatedField(Descriptors.FieldDescriptor field, Object value) {
                return super.addRepeatedField(field, value);
            }

            public final CotteePbLogin.LogoutR.Builder setUnknownFields(UnknownFieldSet unknownFields) {
                return super.setUnknownFields(unknownFields);
            }

            public final CotteePbLogin.LogoutR.Builder mergeUnknownFields(UnknownFieldSet unknownFields) {
                return super.mergeUnknownFields(unknownFields);
            }

            public CotteePbLogin.LogoutR.Builder mergeFrom(Message other) {
                if (other instanceof CotteePbLogin.LogoutR) {
                    return this.mergeFrom((CotteePbLogin.LogoutR) other);
                } else {
                    super.mergeFrom(other);
                    return this;
                }
            }

            public CotteePbLogin.LogoutR.Builder mergeFrom(CotteePbLogin.LogoutR other) {
                if (other == CotteePbLogin.LogoutR.getDefaultInstance()) {
                    return this;
                } else {
                    if (other.hasRMessage()) {
                        this.mergeRMessage(other.getRMessage());
                    }

                    this.mergeUnknownFields(other.unknownFields);
                    this.onChanged();
                    return this;
                }
            }

            public final boolean isInitialized() {
                return this.hasRMessage();
            }

            public CotteePbLogin.LogoutR.Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
                CotteePbLogin.LogoutR parsedMessage = null;

                try {
                    parsedMessage = CotteePbLogin.LogoutR.PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    parsedMessage = (CotteePbLogin.LogoutR) e.getUnfinishedMessage();
                    throw e.unwrapIOException();
                } finally {
                    if (parsedMessage != null) {
                        this.mergeFrom(parsedMessage);
                    }

                }

                return this;
            }

            public boolean hasRMessage() {
                return (this.bitField0 & 1) == 1;
            }

            public CotteePbBaseDefine.RMessage getRMessage() {
                if (this.rMessageBuilder == null) {
                    return this.rMessage == null ? CotteePbBaseDefine.RMessage.getDefaultInstance() : this.rMessage;
                } else {
                    return this.rMessageBuilder.getMessage();
                }
            }

            public CotteePbLogin.LogoutR.Builder setRMessage(CotteePbBaseDefine.RMessage value) {
                if (this.rMessageBuilder == null) {
                    if (value == null) {
                        throw new NullPointerException();
                    }

                    this.rMessage = value;
                    this.onChanged();
                } else {
                    this.rMessageBuilder.setMessage(value);
                }

                this.bitField0 |= 1;
                return this;
            }

            public CotteePbLogin.LogoutR.Builder setRMessage(CotteePbBaseDefine.RMessage.Builder builderForValue) {
                if (this.rMessageBuilder == null) {
                    this.rMessage = builderForValue.build();
                    this.onChanged();
                } else {
                    this.rMessageBuilder.setMessage(builderForValue.build());
                }

                this.bitField0 |= 1;
                return this;
            }

            public CotteePbLogin.LogoutR.Builder mergeRMessage(CotteePbBaseDefine.RMessage value) {
                if (this.rMessageBuilder == null) {
                    if ((this.bitField0 & 1) == 1 && this.rMessage != null && this.rMessage != CotteePbBaseDefine.RMessage.getDefaultInstance()) {
                        this.rMessage = CotteePbBaseDefine.RMessage.newBuilder(this.rMessage).mergeFrom(value).buildPartial();
                    } else {
                        this.rMessage = value;
                    }

                    this.onChanged();
                } else {
                    this.rMessageBuilder.mergeFrom(value);
                }

                this.bitField0 |= 1;
                return this;
            }

            public CotteePbLogin.LogoutR.Builder clearRMessage() {
                if (this.rMessageBuilder == null) {
                    this.rMessage = null;
                    this.onChanged();
                } else {
                    this.rMessageBuilder.clear();
                }

                this.bitField0 &= -2;
                return this;
            }

            public CotteePbBaseDefine.RMessage.Builder getRMessageBuilder() {
                this.bitField0 |= 1;
                this.onChanged();
                return this.getRMessageFieldBuilder().getBuilder();
            }

            public CotteePbBaseDefine.RMessageOrBuilder getRMessageOrBuilder() {
                return this.rMessageBuilder != null ? this.rMessageBuilder.getMessageOrBuilder() : (this.rMessage == null ? CotteePbBaseDefine.RMessage.getDefaultInstance() : this.rMessage);
            }

            private SingleFieldBuilderV3<CotteePbBaseDefine.RMessage, CotteePbBaseDefine.RMessage.Builder, CotteePbBaseDefine.RMessageOrBuilder> getRMessageFieldBuilder() {
                if (this.rMessageBuilder == null) {
                    this.rMessageBuilder = new SingleFieldBuilderV3<>(this.getRMessage(), this.getParentForChildren(), this.isClean());
                    this.rMessage = null;
                }

                return this.rMessageBuilder;
            }
        }
    }

    public static final class LogoutA extends GeneratedMessageV3 implements CotteePbLogin.LogoutAOrBuilder {

        @Deprecated
        public static final Parser<LogoutA> PARSER = new AbstractParser<LogoutA>() {
            public CotteePbLogin.LogoutA parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                return new CotteePbLogin.LogoutA(input, extensionRegistry);
            }
        };
        private static final CotteePbLogin.LogoutA defaultInstance = new CotteePbLogin.LogoutA();
        private byte memoizedIsInitialized;

        private LogoutA(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            this();
            if (extensionRegistry == null) {
                throw new NullPointerException();
            } else {
                UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder();
                boolean done = false;

                try {
                    while (!done) {
                        int tag = input.readTag();
                        if (tag != 0) {
                            if (this.parseUnknownField(input, unknownFields, extensionRegistry, tag)) {
                                continue;
                            }
                        }

                        done = true;
                    }
                } catch (InvalidProtocolBufferException e) {
                    throw e.setUnfinishedMessage(this);
                } catch (IOException e) {
                    throw (new InvalidProtocolBufferException(e)).setUnfinishedMessage(this);
                } finally {
                    this.unknownFields = unknownFields.build();
                    this.makeExtensionsImmutable();
                }

            }
        }

        private LogoutA(GeneratedMessageV3.Builder<?> builder) {
            super(builder);
            this.memoizedIsInitialized = -1;
        }

        private LogoutA() {
            this.memoizedIsInitialized = -1;
        }

        public static CotteePbLogin.LogoutA getDefaultInstance() {
            return defaultInstance;
        }

        public static final Descriptors.Descriptor getDescriptor() {
            return CotteePbLogin.logoutADescriptor;
        }

        public static CotteePbLogin.LogoutA.Builder newBuilder() {
            return defaultInstance.toBuilder();
        }

        public static CotteePbLogin.LogoutA.Builder newBuilder(CotteePbLogin.LogoutA prototype) {
            return defaultInstance.toBuilder().mergeFrom(prototype);
        }

        public static Parser<CotteePbLogin.LogoutA> parser() {
            return PARSER;
        }

        public static CotteePbLogin.LogoutA parseDelimitedFrom(InputStream input) throws IOException {
            return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input);
        }

        public static CotteePbLogin.LogoutA parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input, extensionRegistry);
        }

        public static CotteePbLogin.LogoutA parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static CotteePbLogin.LogoutA parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static CotteePbLogin.LogoutA parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static CotteePbLogin.LogoutA parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static CotteePbLogin.LogoutA parseFrom(CodedInputStream input) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input);
        }

        public static CotteePbLogin.LogoutA parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
        }

        public static CotteePbLogin.LogoutA parseFrom(InputStream input) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input);
        }

        public static CotteePbLogin.LogoutA parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
        }

        public static CotteePbLogin.LogoutA parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static CotteePbLogin.LogoutA parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public Parser<CotteePbLogin.LogoutA> getParserForType() {
            return PARSER;
        }

        public final UnknownFieldSet getUnknownFields() {
            return this.unknownFields;
        }

        public CotteePbLogin.LogoutA getDefaultInstanceForType() {
            return defaultInstance;
        }

        public CotteePbLogin.LogoutA.Builder newBuilderForType() {
            return newBuilder();
        }

        public CotteePbLogin.LogoutA.Builder toBuilder() {
            return this == defaultInstance ? new CotteePbLogin.LogoutA.Builder() : new CotteePbLogin.LogoutA.Builder().mergeFrom(this);
        }

        protected FieldAccessorTable internalGetFieldAccessorTable() {
            return CotteePbLogin.logoutAFieldAccessors.ensureFieldAccessorsInitialized(CotteePbLogin.LogoutA.class, CotteePbLogin.LogoutA.Builder.class);
        }

        public final boolean isInitialized() {
            byte isInitialized = this.memoizedIsInitialized;
            if (isInitialized == 1) {
                return true;
            } else if (isInitialized == 0) {
                return false;
            } else {
                this.memoizedIsInitialized = 1;
                return true;
            }
        }

        public void writeTo(CodedOutputStream output) throws IOException {
            this.unknownFields.writeTo(output);
        }

        public int getSerializedSize() {
            int size = this.memoizedSize;
            if (size != -1) {
                return size;
            } else {
                size = 0 + this.unknownFields.getSerializedSize();
                this.memoizedSize = size;
                return size;
            }
        }

        public boolean equals(Object obj) {
            if (obj == this) {
                return true;
            }
            if (!(obj instanceof CotteePbLogin.LogoutA)) {
                return super.equals(obj);
            }
            CotteePbLogin.LogoutA other = (CotteePbLogin.LogoutA) obj;
            return this.unknownFields.equals(other.unknownFields);
        }

        public int hashCode() {
            if (this.memoizedHashCode != 0) {
                return this.memoizedHashCode;
            }
            int hash = (779 + getDescriptor().hashCode()) * 29 + this.unknownFields.hashCode();
            this.memoizedHashCode = hash;
            return hash;
        }

        protected CotteePbLogin.LogoutA.Builder newBuilderForType(GeneratedMessageV3.BuilderParent parent) {
            CotteePbLogin.LogoutA.Builder builder = new CotteePbLogin.LogoutA.Builder(parent);
            return builder;
        }

        public static final class Builder extends GeneratedMessageV3.Builder<CotteePbLogin.LogoutA.Builder> implements CotteePbLogin.LogoutAOrBuilder {
            public static final Descriptors.Descriptor getDescriptor() {
                return CotteePbLogin.logoutADescriptor;
            }

            protected FieldAccessorTable internalGetFieldAccessorTable() {
                return CotteePbLogin.logoutAFieldAccessors.ensureFieldAccessorsInitialized(CotteePbLogin.LogoutA.class, CotteePbLogin.LogoutA.Builder.class);
            }

            private Builder() {
                this.maybeForceBuilders();
            }

            private Builder(GeneratedMessageV3.BuilderParent parent) {
                super(parent);
                this.maybeForceBuilders();
            }

            private void maybeForceBuilders() {
                if (CotteePbLogin.LogoutA.alwaysUseFieldBuilders) {
                    ;
                }

            }

            public CotteePbLogin.LogoutA.Builder clear() {
                super.clear();
                return this;
            }

            public CotteePbLogin.LogoutA.Builder clone() {
                return super.clone();
            }

            public Descriptors.Descriptor getDescriptorForType() {
                return CotteePbLogin.logoutADescriptor;
            }

            public CotteePbLogin.LogoutA getDefaultInstanceForType() {
                return CotteePbLogin.LogoutA.getDefaultInstance();
            }

            public CotteePbLogin.LogoutA build() {
                CotteePbLogin.LogoutA result = this.buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                } else {
                    return result;
                }
            }

            public CotteePbLogin.LogoutA buildPartial() {
                CotteePbLogin.LogoutA result = new CotteePbLogin.LogoutA(this);
                this.onBuilt();
                return result;
            }

            public CotteePbLogin.LogoutA.Builder setField(Descriptors.FieldDescriptor field, Object value) {
                return super.setField(field, value);
            }

            public CotteePbLogin.LogoutA.Builder clearField(Descriptors.FieldDescriptor field) {
                return super.clearField(field);
            }

            public CotteePbLogin.LogoutA.Builder clearOneof(Descriptors.OneofDescriptor oneof) {
                return super.clearOneof(oneof);
            }

            public CotteePbLogin.LogoutA.Builder setRepeatedField(Descriptors.FieldDescriptor field, int index, Object value) {
                return super.setRepeatedField(field, index, value);
            }

            public CotteePbLogin.LogoutA.Builder addRepeatedField(Descriptors.FieldDescriptor field, Object value) {
                return super.addRepeatedField(field, value);
            }

            public final CotteePbLogin.LogoutA.Builder setUnknownFields(UnknownFieldSet unknownFields) {
                return super.setUnknownFields(unknownFields);
            }

            public final CotteePbLogin.LogoutA.Builder mergeUnknownFields(UnknownFieldSet unknownFields) {
                return super.mergeUnknownFields(unknownFields);
            }

            public CotteePbLogin.LogoutA.Builder mergeFrom(Message other) {
                if (other instanceof CotteePbLogin.LogoutA) {
                    return this.mergeFrom((CotteePbLogin.LogoutA) other);
                } else {
                    super.mergeFrom(other);
                    return this;
                }
            }

            public CotteePbLogin.LogoutA.Builder mergeFrom(CotteePbLogin.LogoutA other) {
                if (other == CotteePbLogin.LogoutA.getDefaultInstance()) {
                    return this;
                } else {
                    this.mergeUnknownFields(other.unknownFields);
                    this.onChanged();
                    return this;
                }
            }

            public final boolean isInitialized() {
                return true;
            }

            public CotteePbLogin.LogoutA.Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
                CotteePbLogin.LogoutA parsedMessage = null;

                try {
                    parsedMessage = CotteePbLogin.LogoutA.PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    parsedMessage = (CotteePbLogin.LogoutA) e.getUnfinishedMessage();
                    throw e.unwrapIOException();
                } finally {
                    if (parsedMessage != null) {
                        this.mergeFrom(parsedMessage);
                    }

                }

                return this;
            }
        }
    }
}
