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
import com.google.protobuf.ProtocolMessageEnum;
import com.google.protobuf.SingleFieldBuilderV3;
import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

public final class CotteePbError {
    private static final Descriptors.Descriptor errorReportADescriptor;
    private static final GeneratedMessageV3.FieldAccessorTable errorReportAFieldAccessorTable;
    private static final Descriptors.Descriptor errorReportRDescriptor;
    private static final GeneratedMessageV3.FieldAccessorTable errorReportRFieldAccessorTable;
    private static Descriptors.FileDescriptor fileDescriptor;

    private CotteePbError() {
    }

    public static Descriptors.FileDescriptor getDescriptor() {
        return fileDescriptor;
    }

    public static void registerAllExtensions(ExtensionRegistry extensionRegistry) {
        registerAllExtensions((ExtensionRegistryLite) extensionRegistry);
    }

    public static void registerAllExtensions(ExtensionRegistryLite extensionRegistryLite) {
    }

    static {
        // Serialized form of CotteePb.Error.proto
        String[] descriptorData = {"\n\u0014CotteePb.Error.proto\u0012\rTransferModel\u001a\u0019CotteePb.BaseDefine.proto\u001a\u0013CotteePb.Enum.proto\"\u0084\u0002\n\fErrorReportA\u0012\u000f\n\u0007phoneNo\u0018\u0001 \u0001(\t\u00126\n\ffeedbackType\u0018\u0002 \u0001(\u000e2 .TransferModel.ErrorFeedbackType\u0012\u0018\n\u0010causeDescription\u0018\u0003 \u0001(\t\u0012\u0013\n\u000blogFileName\u0018\u0004 \u0001(\t\u0012%\n\u0006osType\u0018\u0005 \u0001(\u000e2\u0015.TransferModel.OsType\u0012\u0012\n\nappVersion\u0018\u0006 \u0001(\t\u0012\u0010\n\bdeviceId\u0018\u0007 \u0001(\t\u0012\u0016\n\u000edeviceCategory\u0018\b \u0001(\t\u0012\u0017\n\u000fmobileOsVersion\u0018\t \u0001(\t\"9\n\fErrorReportR\u0012)\n\brMessage\u0018\u0001 \u0002(\u000b2\u0017.TransferModel.RMessage*E\n\u0011ErrorFeedbackType\u0012\u0010\n\fERROR_REPORT\u0010\u0001\u0012\t\n\u0005CRASH\u0010\u0002\u0012\u0013\n\u000fCLIENT_FEEDBACK\u0010\u0003B\u0005\u00a2\u0002\u0002CT"};
        Descriptors.FileDescriptor.InternalDescriptorAssigner assigner = new Descriptors.FileDescriptor.InternalDescriptorAssigner() {
            @Override
            public ExtensionRegistry assignDescriptors(Descriptors.FileDescriptor root) {
                CotteePbError.fileDescriptor = root;
                return null;
            }
        };
        Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(descriptorData, new Descriptors.FileDescriptor[]{CotteePbBaseDefine.getDescriptor(), CotteePbEnum.getDescriptor()}, assigner);
        errorReportADescriptor = getDescriptor().getMessageTypes().get(0);
        errorReportAFieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(errorReportADescriptor, new String[]{"PhoneNo", "FeedbackType", "CauseDescription", "LogFileName", "OsType", "AppVersion", "DeviceId", "DeviceCategory", "MobileOsVersion"});
        errorReportRDescriptor = getDescriptor().getMessageTypes().get(1);
        errorReportRFieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(errorReportRDescriptor, new String[]{"RMessage"});
        CotteePbBaseDefine.getDescriptor();
        CotteePbEnum.getDescriptor();
    }

    public static final class ErrorReportA extends GeneratedMessageV3 implements ErrorReportAOrBuilder {
        public static final int APPVERSION_FIELD_NUMBER = 6;
        public static final int CAUSEDESCRIPTION_FIELD_NUMBER = 3;
        public static final int DEVICECATEGORY_FIELD_NUMBER = 8;
        public static final int DEVICEID_FIELD_NUMBER = 7;
        public static final int FEEDBACKTYPE_FIELD_NUMBER = 2;
        public static final int LOGFILENAME_FIELD_NUMBER = 4;
        public static final int MOBILEOSVERSION_FIELD_NUMBER = 9;
        public static final int OSTYPE_FIELD_NUMBER = 5;
        public static final int PHONENO_FIELD_NUMBER = 1;
        private static final ErrorReportA defaultInstance = new ErrorReportA();
        @Deprecated
        public static final Parser<ErrorReportA> PARSER = new AbstractParser<ErrorReportA>() {
            @Override
            public ErrorReportA parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                return new ErrorReportA(input, extensionRegistry);
            }
        };
        private int bitField0;
        private volatile Object causeDescription_;
        private volatile Object deviceCategory;
        private volatile Object deviceId;
        private volatile Object mobileOsVersion;
        private volatile Object appVersion_;
        private int osType_;
        private volatile Object logFileName_;
        private int feedbackType_;
        private volatile Object phoneNo_;
        private byte memoizedIsInitialized = -1;

        private ErrorReportA(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            this();
            if (extensionRegistry == null) {
                throw new NullPointerException();
            }
            UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder();
            boolean done = false;
            while (!done) {
                try {
                    try {
                        int tag = input.readTag();
                        if (tag == 0) {
                            done = true;
                        } else if (tag == 10) {
                            this.bitField0 |= 1;
                            this.phoneNo_ = input.readBytes();
                        } else if (tag == 16) {
                            int rawValue = input.readEnum();
                            ErrorFeedbackType value = ErrorFeedbackType.valueOf(rawValue);
                            if (value == null) {
                                unknownFields.mergeVarintField(2, rawValue);
                            } else {
                                this.bitField0 |= 2;
                                this.feedbackType_ = rawValue;
                            }
                        } else if (tag == 26) {
                            this.bitField0 |= 4;
                            this.causeDescription_ = input.readBytes();
                        } else if (tag == 34) {
                            this.bitField0 |= 8;
                            this.logFileName_ = input.readBytes();
                        } else if (tag == 40) {
                            int rawValue2 = input.readEnum();
                            CotteePbEnum.OsType value2 = CotteePbEnum.OsType.valueOf(rawValue2);
                            if (value2 == null) {
                                unknownFields.mergeVarintField(5, rawValue2);
                            } else {
                                this.bitField0 |= 16;
                                this.osType_ = rawValue2;
                            }
                        } else if (tag == 50) {
                            this.bitField0 |= 32;
                            this.appVersion_ = input.readBytes();
                        } else if (tag == 58) {
                            this.bitField0 |= 64;
                            this.deviceId = input.readBytes();
                        } else if (tag == 66) {
                            this.bitField0 |= 128;
                            this.deviceCategory = input.readBytes();
                        } else if (tag == 74) {
                            this.bitField0 |= 256;
                            this.mobileOsVersion = input.readBytes();
                        } else if (!parseUnknownField(input, unknownFields, extensionRegistry, tag)) {
                            done = true;
                        }
                    } catch (InvalidProtocolBufferException e) {
                        throw e.setUnfinishedMessage(this);
                    } catch (IOException e) {
                        throw new InvalidProtocolBufferException(e).setUnfinishedMessage(this);
                    }
                } catch (Throwable th) {
                    this.unknownFields = unknownFields.build();
                    makeExtensionsImmutable();
                    throw th;
                }
            }
            this.unknownFields = unknownFields.build();
            makeExtensionsImmutable();
        }

        private ErrorReportA(GeneratedMessageV3.Builder<?> builder) {
            super(builder);
        }

        private ErrorReportA() {
            this.appVersion_ = "";
            this.osType_ = 1;
            this.logFileName_ = "";
            this.causeDescription_ = "";
            this.feedbackType_ = 1;
            this.phoneNo_ = "";
            this.deviceId = "";
            this.deviceCategory = "";
            this.mobileOsVersion = "";
        }

        @Override
        public final UnknownFieldSet getUnknownFields() {
            return this.unknownFields;
        }

        public static final Descriptors.Descriptor getDescriptor() {
            return CotteePbError.errorReportADescriptor;
        }

        @Override
        protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
            return CotteePbError.errorReportAFieldAccessorTable.ensureFieldAccessorsInitialized(ErrorReportA.class, Builder.class);
        }

        @Override
        public boolean hasPhoneNo() {
            return (this.bitField0 & 1) == 1;
        }

        @Override
        public String getPhoneNo() {
            Object ref = this.phoneNo_;
            if (ref instanceof String) {
                return (String) ref;
            }
            ByteString bs = (ByteString) ref;
            String s = bs.toStringUtf8();
            if (bs.isValidUtf8()) {
                this.phoneNo_ = s;
            }
            return s;
        }

        @Override
        public ByteString getPhoneNoBytes() {
            Object ref = this.phoneNo_;
            if (!(ref instanceof String)) {
                return (ByteString) ref;
            }
            ByteString b = ByteString.copyFromUtf8((String) ref);
            this.phoneNo_ = b;
            return b;
        }

        @Override
        public boolean hasFeedbackType() {
            return (this.bitField0 & 2) == 2;
        }

        @Override
        public ErrorFeedbackType getFeedbackType() {
            ErrorFeedbackType result = ErrorFeedbackType.valueOf(this.feedbackType_);
            return result == null ? ErrorFeedbackType.ERROR_REPORT : result;
        }

        @Override
        public boolean hasCauseDescription() {
            return (this.bitField0 & 4) == 4;
        }

        @Override
        public String getCauseDescription() {
            Object ref = this.causeDescription_;
            if (ref instanceof String) {
                return (String) ref;
            }
            ByteString bs = (ByteString) ref;
            String s = bs.toStringUtf8();
            if (bs.isValidUtf8()) {
                this.causeDescription_ = s;
            }
            return s;
        }

        @Override
        public ByteString getCauseDescriptionBytes() {
            Object ref = this.causeDescription_;
            if (!(ref instanceof String)) {
                return (ByteString) ref;
            }
            ByteString b = ByteString.copyFromUtf8((String) ref);
            this.causeDescription_ = b;
            return b;
        }

        @Override
        public boolean hasLogFileName() {
            return (this.bitField0 & 8) == 8;
        }

        @Override
        public String getLogFileName() {
            Object ref = this.logFileName_;
            if (ref instanceof String) {
                return (String) ref;
            }
            ByteString bs = (ByteString) ref;
            String s = bs.toStringUtf8();
            if (bs.isValidUtf8()) {
                this.logFileName_ = s;
            }
            return s;
        }

        @Override
        public ByteString getLogFileNameBytes() {
            Object ref = this.logFileName_;
            if (!(ref instanceof String)) {
                return (ByteString) ref;
            }
            ByteString b = ByteString.copyFromUtf8((String) ref);
            this.logFileName_ = b;
            return b;
        }

        @Override
        public boolean hasOsType() {
            return (this.bitField0 & 16) == 16;
        }

        @Override
        public CotteePbEnum.OsType getOsType() {
            CotteePbEnum.OsType result = CotteePbEnum.OsType.valueOf(this.osType_);
            return result == null ? CotteePbEnum.OsType.ANDROID : result;
        }

        @Override
        public boolean hasAppVersion() {
            return (this.bitField0 & 32) == 32;
        }

        @Override
        public String getAppVersion() {
            Object ref = this.appVersion_;
            if (ref instanceof String) {
                return (String) ref;
            }
            ByteString bs = (ByteString) ref;
            String s = bs.toStringUtf8();
            if (bs.isValidUtf8()) {
                this.appVersion_ = s;
            }
            return s;
        }

        @Override
        public ByteString getAppVersionBytes() {
            Object ref = this.appVersion_;
            if (!(ref instanceof String)) {
                return (ByteString) ref;
            }
            ByteString b = ByteString.copyFromUtf8((String) ref);
            this.appVersion_ = b;
            return b;
        }

        @Override
        public boolean hasDeviceId() {
            return (this.bitField0 & 64) == 64;
        }

        @Override
        public String getDeviceId() {
            Object ref = this.deviceId;
            if (ref instanceof String) {
                return (String) ref;
            }
            ByteString bs = (ByteString) ref;
            String s = bs.toStringUtf8();
            if (bs.isValidUtf8()) {
                this.deviceId = s;
            }
            return s;
        }

        @Override
        public ByteString getDeviceIdBytes() {
            Object ref = this.deviceId;
            if (!(ref instanceof String)) {
                return (ByteString) ref;
            }
            ByteString b = ByteString.copyFromUtf8((String) ref);
            this.deviceId = b;
            return b;
        }

        @Override
        public boolean hasDeviceCategory() {
            return (this.bitField0 & 128) == 128;
        }

        @Override
        public String getDeviceCategory() {
            Object ref = this.deviceCategory;
            if (ref instanceof String) {
                return (String) ref;
            }
            ByteString bs = (ByteString) ref;
            String s = bs.toStringUtf8();
            if (bs.isValidUtf8()) {
                this.deviceCategory = s;
            }
            return s;
        }

        @Override
        public ByteString getDeviceCategoryBytes() {
            Object ref = this.deviceCategory;
            if (!(ref instanceof String)) {
                return (ByteString) ref;
            }
            ByteString b = ByteString.copyFromUtf8((String) ref);
            this.deviceCategory = b;
            return b;
        }

        @Override
        public boolean hasMobileOsVersion() {
            return (this.bitField0 & 256) == 256;
        }

        @Override
        public String getMobileOsVersion() {
            Object ref = this.mobileOsVersion;
            if (ref instanceof String) {
                return (String) ref;
            }
            ByteString bs = (ByteString) ref;
            String s = bs.toStringUtf8();
            if (bs.isValidUtf8()) {
                this.mobileOsVersion = s;
            }
            return s;
        }

        @Override
        public ByteString getMobileOsVersionBytes() {
            Object ref = this.mobileOsVersion;
            if (!(ref instanceof String)) {
                return (ByteString) ref;
            }
            ByteString b = ByteString.copyFromUtf8((String) ref);
            this.mobileOsVersion = b;
            return b;
        }

        @Override
        public final boolean isInitialized() {
            byte isInitialized = this.memoizedIsInitialized;
            if (isInitialized == 1) {
                return true;
            }
            if (isInitialized == 0) {
                return false;
            }
            this.memoizedIsInitialized = 1;
            return true;
        }

        @Override
        public void writeTo(CodedOutputStream output) throws IOException {
            if ((this.bitField0 & 1) == 1) {
                GeneratedMessageV3.writeString(output, 1, this.phoneNo_);
            }
            if ((this.bitField0 & 2) == 2) {
                output.writeEnum(2, this.feedbackType_);
            }
            if ((this.bitField0 & 4) == 4) {
                GeneratedMessageV3.writeString(output, 3, this.causeDescription_);
            }
            if ((this.bitField0 & 8) == 8) {
                GeneratedMessageV3.writeString(output, 4, this.logFileName_);
            }
            if ((this.bitField0 & 16) == 16) {
                output.writeEnum(5, this.osType_);
            }
            if ((this.bitField0 & 32) == 32) {
                GeneratedMessageV3.writeString(output, 6, this.appVersion_);
            }
            if ((this.bitField0 & 64) == 64) {
                GeneratedMessageV3.writeString(output, 7, this.deviceId);
            }
            if ((this.bitField0 & 128) == 128) {
                GeneratedMessageV3.writeString(output, 8, this.deviceCategory);
            }
            if ((this.bitField0 & 256) == 256) {
                GeneratedMessageV3.writeString(output, 9, this.mobileOsVersion);
            }
            this.unknownFields.writeTo(output);
        }

        @Override
        public int getSerializedSize() {
            int size = this.memoizedSize;
            if (size != -1) {
                return size;
            }
            int size2 = 0;
            if ((this.bitField0 & 1) == 1) {
                size2 = 0 + GeneratedMessageV3.computeStringSize(1, this.phoneNo_);
            }
            if ((this.bitField0 & 2) == 2) {
                size2 += CodedOutputStream.computeEnumSize(2, this.feedbackType_);
            }
            if ((this.bitField0 & 4) == 4) {
                size2 += GeneratedMessageV3.computeStringSize(3, this.causeDescription_);
            }
            if ((this.bitField0 & 8) == 8) {
                size2 += GeneratedMessageV3.computeStringSize(4, this.logFileName_);
            }
            if ((this.bitField0 & 16) == 16) {
                size2 += CodedOutputStream.computeEnumSize(5, this.osType_);
            }
            if ((this.bitField0 & 32) == 32) {
                size2 += GeneratedMessageV3.computeStringSize(6, this.appVersion_);
            }
            if ((this.bitField0 & 64) == 64) {
                size2 += GeneratedMessageV3.computeStringSize(7, this.deviceId);
            }
            if ((this.bitField0 & 128) == 128) {
                size2 += GeneratedMessageV3.computeStringSize(8, this.deviceCategory);
            }
            if ((this.bitField0 & 256) == 256) {
                size2 += GeneratedMessageV3.computeStringSize(9, this.mobileOsVersion);
            }
            this.memoizedSize = this.unknownFields.getSerializedSize() + size2;
            return this.memoizedSize;
        }

        @Override
        public boolean equals(Object obj) {
            if (obj == this) {
                return true;
            }
            if (!(obj instanceof ErrorReportA)) {
                return super.equals(obj);
            }
            ErrorReportA other = (ErrorReportA) obj;
            boolean result = hasPhoneNo() == other.hasPhoneNo();
            if (hasPhoneNo()) {
                result = result && getPhoneNo().equals(other.getPhoneNo());
            }
            boolean result2 = result && hasFeedbackType() == other.hasFeedbackType();
            if (hasFeedbackType()) {
                result2 = result2 && this.feedbackType_ == other.feedbackType_;
            }
            boolean result3 = result2 && hasCauseDescription() == other.hasCauseDescription();
            if (hasCauseDescription()) {
                result3 = result3 && getCauseDescription().equals(other.getCauseDescription());
            }
            boolean result4 = result3 && hasLogFileName() == other.hasLogFileName();
            if (hasLogFileName()) {
                result4 = result4 && getLogFileName().equals(other.getLogFileName());
            }
            boolean result5 = result4 && hasOsType() == other.hasOsType();
            if (hasOsType()) {
                result5 = result5 && this.osType_ == other.osType_;
            }
            boolean result6 = result5 && hasAppVersion() == other.hasAppVersion();
            if (hasAppVersion()) {
                result6 = result6 && getAppVersion().equals(other.getAppVersion());
            }
            boolean result7 = result6 && hasDeviceId() == other.hasDeviceId();
            if (hasDeviceId()) {
                result7 = result7 && getDeviceId().equals(other.getDeviceId());
            }
            boolean result8 = result7 && hasDeviceCategory() == other.hasDeviceCategory();
            if (hasDeviceCategory()) {
                result8 = result8 && getDeviceCategory().equals(other.getDeviceCategory());
            }
            boolean result9 = result8 && hasMobileOsVersion() == other.hasMobileOsVersion();
            if (hasMobileOsVersion()) {
                result9 = result9 && getMobileOsVersion().equals(other.getMobileOsVersion());
            }
            if (!result9 || !this.unknownFields.equals(other.unknownFields)) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            int i = this.memoizedHashCode;
            if (i != 0) {
                return i;
            }
            int hash = 779 + getDescriptor().hashCode();
            if (hasPhoneNo()) {
                hash = (((hash * 37) + 1) * 53) + getPhoneNo().hashCode();
            }
            if (hasFeedbackType()) {
                hash = (((hash * 37) + 2) * 53) + this.feedbackType_;
            }
            if (hasCauseDescription()) {
                hash = (((hash * 37) + 3) * 53) + getCauseDescription().hashCode();
            }
            if (hasLogFileName()) {
                hash = (((hash * 37) + 4) * 53) + getLogFileName().hashCode();
            }
            if (hasOsType()) {
                hash = (((hash * 37) + 5) * 53) + this.osType_;
            }
            if (hasAppVersion()) {
                hash = (((hash * 37) + 6) * 53) + getAppVersion().hashCode();
            }
            if (hasDeviceId()) {
                hash = (((hash * 37) + 7) * 53) + getDeviceId().hashCode();
            }
            if (hasDeviceCategory()) {
                hash = (((hash * 37) + 8) * 53) + getDeviceCategory().hashCode();
            }
            if (hasMobileOsVersion()) {
                hash = (((hash * 37) + 9) * 53) + getMobileOsVersion().hashCode();
            }
            int hash2 = (hash * 29) + this.unknownFields.hashCode();
            this.memoizedHashCode = hash2;
            return hash2;
        }

        public static ErrorReportA parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static ErrorReportA parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static ErrorReportA parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static ErrorReportA parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static ErrorReportA parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static ErrorReportA parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static ErrorReportA parseFrom(InputStream input) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input);
        }

        public static ErrorReportA parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
        }

        public static ErrorReportA parseDelimitedFrom(InputStream input) throws IOException {
            return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input);
        }

        public static ErrorReportA parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input, extensionRegistry);
        }

        public static ErrorReportA parseFrom(CodedInputStream input) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input);
        }

        public static ErrorReportA parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
        }

        @Override
        public Builder newBuilderForType() {
            return newBuilder();
        }

        public static Builder newBuilder() {
            return defaultInstance.toBuilder();
        }

        public static Builder newBuilder(ErrorReportA prototype) {
            return defaultInstance.toBuilder().mergeFrom(prototype);
        }

        @Override
        public Builder toBuilder() {
            return this == defaultInstance ? new Builder() : new Builder().mergeFrom(this);
        }

        @Override
        protected Message.Builder newBuilderForType(GeneratedMessageV3.BuilderParent parent) {
            return createBuilder(parent);
        }

        protected Builder createBuilder(GeneratedMessageV3.BuilderParent parent) {
            return new Builder(parent);
        }

        @Override
        public ErrorReportA getDefaultInstanceForType() {
            return defaultInstance;
        }

        public static ErrorReportA getDefaultInstance() {
            return defaultInstance;
        }

        @Override
        public Parser<ErrorReportA> getParserForType() {
            return PARSER;
        }

        public static Parser<ErrorReportA> parser() {
            return PARSER;
        }

        public static final class Builder extends GeneratedMessageV3.Builder<Builder> implements ErrorReportAOrBuilder {
            private int bitField0;
            private Object appVersion_ = "";
            private int osType_ = 1;
            private Object logFileName_ = "";
            private Object causeDescription_ = "";
            private int feedbackType_ = 1;
            private Object phoneNo_ = "";
            private Object deviceId = "";
            private Object deviceCategory = "";
            private Object mobileOsVersion = "";

            private Builder() {
                maybeForceBuilderInitialization();
            }

            private Builder(GeneratedMessageV3.BuilderParent parent) {
                super(parent);
                maybeForceBuilderInitialization();
            }

            public static final Descriptors.Descriptor getDescriptor() {
                return CotteePbError.errorReportADescriptor;
            }

            @Override
            protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
                return CotteePbError.errorReportAFieldAccessorTable.ensureFieldAccessorsInitialized(ErrorReportA.class, Builder.class);
            }

            // This message has no message-typed fields, so the flag is only read.
            private void maybeForceBuilderInitialization() {
                boolean alwaysUse = GeneratedMessageV3.alwaysUseFieldBuilders;
            }

            @Override
            public Builder clear() {
                super.clear();
                this.phoneNo_ = "";
                this.bitField0 &= -2;
                this.feedbackType_ = 1;
                this.bitField0 &= -3;
                this.causeDescription_ = "";
                this.bitField0 &= -5;
                this.logFileName_ = "";
                this.bitField0 &= -9;
                this.osType_ = 1;
                this.bitField0 &= -17;
                this.appVersion_ = "";
                this.bitField0 &= -33;
                this.deviceId = "";
                this.bitField0 &= -65;
                this.deviceCategory = "";
                this.bitField0 &= -129;
                this.mobileOsVersion = "";
                this.bitField0 &= -257;
                return this;
            }

            @Override
            public Descriptors.Descriptor getDescriptorForType() {
                return CotteePbError.errorReportADescriptor;
            }

            @Override
            public ErrorReportA getDefaultInstanceForType() {
                return ErrorReportA.getDefaultInstance();
            }

            @Override
            public ErrorReportA build() {
                ErrorReportA result = buildPartial();
                if (result.isInitialized()) {
                    return result;
                }
                throw newUninitializedMessageException(result);
            }

            @Override
            public ErrorReportA buildPartial() {
                ErrorReportA result = new ErrorReportA(this);
                int from_bitField0_ = this.bitField0;
                int to_bitField0_ = 0;
                if ((from_bitField0_ & 1) == 1) {
                    to_bitField0_ = 0 | 1;
                }
                result.phoneNo_ = this.phoneNo_;
                if ((from_bitField0_ & 2) == 2) {
                    to_bitField0_ |= 2;
                }
                result.feedbackType_ = this.feedbackType_;
                if ((from_bitField0_ & 4) == 4) {
                    to_bitField0_ |= 4;
                }
                result.causeDescription_ = this.causeDescription_;
                if ((from_bitField0_ & 8) == 8) {
                    to_bitField0_ |= 8;
                }
                result.logFileName_ = this.logFileName_;
                if ((from_bitField0_ & 16) == 16) {
                    to_bitField0_ |= 16;
                }
                result.osType_ = this.osType_;
                if ((from_bitField0_ & 32) == 32) {
                    to_bitField0_ |= 32;
                }
                result.appVersion_ = this.appVersion_;
                if ((from_bitField0_ & 64) == 64) {
                    to_bitField0_ |= 64;
                }
                result.deviceId = this.deviceId;
                if ((from_bitField0_ & 128) == 128) {
                    to_bitField0_ |= 128;
                }
                result.deviceCategory = this.deviceCategory;
                if ((from_bitField0_ & 256) == 256) {
                    to_bitField0_ |= 256;
                }
                result.mobileOsVersion = this.mobileOsVersion;
                result.bitField0 = to_bitField0_;
                onBuilt();
                return result;
            }

            @Override
            public Builder clone() {
                return super.clone();
            }

            @Override
            public Builder addRepeatedField(Descriptors.FieldDescriptor field, Object value) {
                return super.addRepeatedField(field, value);
            }

            @Override
            public Builder clearField(Descriptors.FieldDescriptor field) {
                return super.clearField(field);
            }

            @Override
            public Builder setField(Descriptors.FieldDescriptor field, Object value) {
                return super.setField(field, value);
            }

            @Override
            public Builder setRepeatedField(Descriptors.FieldDescriptor field, int index, Object value) {
                return super.setRepeatedField(field, index, value);
            }

            @Override
            public Builder clearOneof(Descriptors.OneofDescriptor oneof) {
                return super.clearOneof(oneof);
            }

            @Override
            public Builder mergeFrom(Message other) {
                if (other instanceof ErrorReportA) {
                    return mergeFrom((ErrorReportA) other);
                }
                super.mergeFrom(other);
                return this;
            }

            public Builder mergeFrom(ErrorReportA other) {
                if (other == ErrorReportA.getDefaultInstance()) {
                    return this;
                }
                if (other.hasPhoneNo()) {
                    this.bitField0 |= 1;
                    this.phoneNo_ = other.phoneNo_;
                    onChanged();
                }
                if (other.hasFeedbackType()) {
                    setFeedbackType(other.getFeedbackType());
                }
                if (other.hasCauseDescription()) {
                    this.bitField0 |= 4;
                    this.causeDescription_ = other.causeDescription_;
                    onChanged();
                }
                if (other.hasLogFileName()) {
                    this.bitField0 |= 8;
                    this.logFileName_ = other.logFileName_;
                    onChanged();
                }
                if (other.hasOsType()) {
                    setOsType(other.getOsType());
                }
                if (other.hasAppVersion()) {
                    this.bitField0 |= 32;
                    this.appVersion_ = other.appVersion_;
                    onChanged();
                }
                if (other.hasDeviceId()) {
                    this.bitField0 |= 64;
                    this.deviceId = other.deviceId;
                    onChanged();
                }
                if (other.hasDeviceCategory()) {
                    this.bitField0 |= 128;
                    this.deviceCategory = other.deviceCategory;
                    onChanged();
                }
                if (other.hasMobileOsVersion()) {
                    this.bitField0 |= 256;
                    this.mobileOsVersion = other.mobileOsVersion;
                    onChanged();
                }
                mergeUnknownFields(other.unknownFields);
                onChanged();
                return this;
            }

            @Override
            public final boolean isInitialized() {
                return true;
            }

            @Override
            public Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
                ErrorReportA parsedMessage = null;
                ErrorReportA parsed;
                try {
                    try {
                        parsed = ErrorReportA.PARSER.parsePartialFrom(input, extensionRegistry);
                    } catch (InvalidProtocolBufferException e) {
                        parsedMessage = (ErrorReportA) e.getUnfinishedMessage();
                        throw e.unwrapIOException();
                    }
                } catch (Throwable th) {
                    if (parsedMessage != null) {
                        mergeFrom(parsedMessage);
                    }
                    throw th;
                }
                if (parsed != null) {
                    mergeFrom(parsed);
                }
                return this;
            }

            @Override
            public boolean hasPhoneNo() {
                return (this.bitField0 & 1) == 1;
            }

            @Override
            public String getPhoneNo() {
                Object ref = this.phoneNo_;
                if (ref instanceof String) {
                    return (String) ref;
                }
                ByteString bs = (ByteString) ref;
                String s = bs.toStringUtf8();
                if (bs.isValidUtf8()) {
                    this.phoneNo_ = s;
                }
                return s;
            }

            @Override
            public ByteString getPhoneNoBytes() {
                Object ref = this.phoneNo_;
                if (!(ref instanceof String)) {
                    return (ByteString) ref;
                }
                ByteString b = ByteString.copyFromUtf8((String) ref);
                this.phoneNo_ = b;
                return b;
            }

            public Builder setPhoneNo(String value) {
                if (value != null) {
                    this.bitField0 |= 1;
                    this.phoneNo_ = value;
                    onChanged();
                    return this;
                }
                throw new NullPointerException();
            }

            public Builder clearPhoneNo() {
                this.bitField0 &= -2;
                this.phoneNo_ = ErrorReportA.getDefaultInstance().getPhoneNo();
                onChanged();
                return this;
            }

            public Builder setPhoneNoBytes(ByteString value) {
                if (value != null) {
                    this.bitField0 |= 1;
                    this.phoneNo_ = value;
                    onChanged();
                    return this;
                }
                throw new NullPointerException();
            }

            @Override
            public boolean hasFeedbackType() {
                return (this.bitField0 & 2) == 2;
            }

            @Override
            public ErrorFeedbackType getFeedbackType() {
                ErrorFeedbackType result = ErrorFeedbackType.valueOf(this.feedbackType_);
                return result == null ? ErrorFeedbackType.ERROR_REPORT : result;
            }

            public Builder setFeedbackType(ErrorFeedbackType value) {
                if (value != null) {
                    this.bitField0 |= 2;
                    this.feedbackType_ = value.getNumber();
                    onChanged();
                    return this;
                }
                throw new NullPointerException();
            }

            public Builder clearFeedbackType() {
                this.bitField0 &= -3;
                this.feedbackType_ = 1;
                onChanged();
                return this;
            }

            @Override
            public boolean hasCauseDescription() {
                return (this.bitField0 & 4) == 4;
            }

            @Override
            public String getCauseDescription() {
                Object ref = this.causeDescription_;
                if (ref instanceof String) {
                    return (String) ref;
                }
                ByteString bs = (ByteString) ref;
                String s = bs.toStringUtf8();
                if (bs.isValidUtf8()) {
                    this.causeDescription_ = s;
                }
                return s;
            }

            @Override
            public ByteString getCauseDescriptionBytes() {
                Object ref = this.causeDescription_;
                if (!(ref instanceof String)) {
                    return (ByteString) ref;
                }
                ByteString b = ByteString.copyFromUtf8((String) ref);
                this.causeDescription_ = b;
                return b;
            }

            public Builder setCauseDescription(String value) {
                if (value != null) {
                    this.bitField0 |= 4;
                    this.causeDescription_ = value;
                    onChanged();
                    return this;
                }
                throw new NullPointerException();
            }

            public Builder clearCauseDescription() {
                this.bitField0 &= -5;
                this.causeDescription_ = ErrorReportA.getDefaultInstance().getCauseDescription();
                onChanged();
                return this;
            }

            public Builder setCauseDescriptionBytes(ByteString value) {
                if (value != null) {
                    this.bitField0 |= 4;
                    this.causeDescription_ = value;
                    onChanged();
                    return this;
                }
                throw new NullPointerException();
            }

            @Override
            public boolean hasLogFileName() {
                return (this.bitField0 & 8) == 8;
            }

            @Override
            public String getLogFileName() {
                Object ref = this.logFileName_;
                if (ref instanceof String) {
                    return (String) ref;
                }
                ByteString bs = (ByteString) ref;
                String s = bs.toStringUtf8();
                if (bs.isValidUtf8()) {
                    this.logFileName_ = s;
                }
                return s;
            }

            @Override
            public ByteString getLogFileNameBytes() {
                Object ref = this.logFileName_;
                if (!(ref instanceof String)) {
                    return (ByteString) ref;
                }
                ByteString b = ByteString.copyFromUtf8((String) ref);
                this.logFileName_ = b;
                return b;
            }

            public Builder setLogFileName(String value) {
                if (value != null) {
                    this.bitField0 |= 8;
                    this.logFileName_ = value;
                    onChanged();
                    return this;
                }
                throw new NullPointerException();
            }

            public Builder clearLogFileName() {
                this.bitField0 &= -9;
                this.logFileName_ = ErrorReportA.getDefaultInstance().getLogFileName();
                onChanged();
                return this;
            }

            public Builder setLogFileNameBytes(ByteString value) {
                if (value != null) {
                    this.bitField0 |= 8;
                    this.logFileName_ = value;
                    onChanged();
                    return this;
                }
                throw new NullPointerException();
            }

            @Override
            public boolean hasOsType() {
                return (this.bitField0 & 16) == 16;
            }

            @Override
            public CotteePbEnum.OsType getOsType() {
                CotteePbEnum.OsType result = CotteePbEnum.OsType.valueOf(this.osType_);
                return result == null ? CotteePbEnum.OsType.ANDROID : result;
            }

            public Builder setOsType(CotteePbEnum.OsType value) {
                if (value != null) {
                    this.bitField0 |= 16;
                    this.osType_ = value.getNumber();
                    onChanged();
                    return this;
                }
                throw new NullPointerException();
            }

            public Builder clearOsType() {
                this.bitField0 &= -17;
                this.osType_ = 1;
                onChanged();
                return this;
            }

            @Override
            public boolean hasAppVersion() {
                return (this.bitField0 & 32) == 32;
            }

            @Override
            public String getAppVersion() {
                Object ref = this.appVersion_;
                if (ref instanceof String) {
                    return (String) ref;
                }
                ByteString bs = (ByteString) ref;
                String s = bs.toStringUtf8();
                if (bs.isValidUtf8()) {
                    this.appVersion_ = s;
                }
                return s;
            }

            @Override
            public ByteString getAppVersionBytes() {
                Object ref = this.appVersion_;
                if (!(ref instanceof String)) {
                    return (ByteString) ref;
                }
                ByteString b = ByteString.copyFromUtf8((String) ref);
                this.appVersion_ = b;
                return b;
            }

            public Builder setAppVersion(String value) {
                if (value != null) {
                    this.bitField0 |= 32;
                    this.appVersion_ = value;
                    onChanged();
                    return this;
                }
                throw new NullPointerException();
            }

            public Builder clearAppVersion() {
                this.bitField0 &= -33;
                this.appVersion_ = ErrorReportA.getDefaultInstance().getAppVersion();
                onChanged();
                return this;
            }

            public Builder setAppVersionBytes(ByteString value) {
                if (value != null) {
                    this.bitField0 |= 32;
                    this.appVersion_ = value;
                    onChanged();
                    return this;
                }
                throw new NullPointerException();
            }

            @Override
            public boolean hasDeviceId() {
                return (this.bitField0 & 64) == 64;
            }

            @Override
            public String getDeviceId() {
                Object ref = this.deviceId;
                if (ref instanceof String) {
                    return (String) ref;
                }
                ByteString bs = (ByteString) ref;
                String s = bs.toStringUtf8();
                if (bs.isValidUtf8()) {
                    this.deviceId = s;
                }
                return s;
            }

            @Override
            public ByteString getDeviceIdBytes() {
                Object ref = this.deviceId;
                if (!(ref instanceof String)) {
                    return (ByteString) ref;
                }
                ByteString b = ByteString.copyFromUtf8((String) ref);
                this.deviceId = b;
                return b;
            }

            public Builder setDeviceId(String value) {
                if (value != null) {
                    this.bitField0 |= 64;
                    this.deviceId = value;
                    onChanged();
                    return this;
                }
                throw new NullPointerException();
            }

            public Builder clearDeviceId() {
                this.bitField0 &= -65;
                this.deviceId = ErrorReportA.getDefaultInstance().getDeviceId();
                onChanged();
                return this;
            }

            public Builder setDeviceIdBytes(ByteString value) {
                if (value != null) {
                    this.bitField0 |= 64;
                    this.deviceId = value;
                    onChanged();
                    return this;
                }
                throw new NullPointerException();
            }

            @Override
            public boolean hasDeviceCategory() {
                return (this.bitField0 & 128) == 128;
            }

            @Override
            public String getDeviceCategory() {
                Object ref = this.deviceCategory;
                if (ref instanceof String) {
                    return (String) ref;
                }
                ByteString bs = (ByteString) ref;
                String s = bs.toStringUtf8();
                if (bs.isValidUtf8()) {
                    this.deviceCategory = s;
                }
                return s;
            }

            @Override
            public ByteString getDeviceCategoryBytes() {
                Object ref = this.deviceCategory;
                if (!(ref instanceof String)) {
                    return (ByteString) ref;
                }
                ByteString b = ByteString.copyFromUtf8((String) ref);
                this.deviceCategory = b;
                return b;
            }

            public Builder setDeviceCategory(String value) {
                if (value != null) {
                    this.bitField0 |= 128;
                    this.deviceCategory = value;
                    onChanged();
                    return this;
                }
                throw new NullPointerException();
            }

            public Builder clearDeviceCategory() {
                this.bitField0 &= -129;
                this.deviceCategory = ErrorReportA.getDefaultInstance().getDeviceCategory();
                onChanged();
                return this;
            }

            public Builder setDeviceCategoryBytes(ByteString value) {
                if (value != null) {
                    this.bitField0 |= 128;
                    this.deviceCategory = value;
                    onChanged();
                    return this;
                }
                throw new NullPointerException();
            }

            @Override
            public boolean hasMobileOsVersion() {
                return (this.bitField0 & 256) == 256;
            }

            @Override
            public String getMobileOsVersion() {
                Object ref = this.mobileOsVersion;
                if (ref instanceof String) {
                    return (String) ref;
                }
                ByteString bs = (ByteString) ref;
                String s = bs.toStringUtf8();
                if (bs.isValidUtf8()) {
                    this.mobileOsVersion = s;
                }
                return s;
            }

            @Override
            public ByteString getMobileOsVersionBytes() {
                Object ref = this.mobileOsVersion;
                if (!(ref instanceof String)) {
                    return (ByteString) ref;
                }
                ByteString b = ByteString.copyFromUtf8((String) ref);
                this.mobileOsVersion = b;
                return b;
            }

            public Builder setMobileOsVersion(String value) {
                if (value != null) {
                    this.bitField0 |= 256;
                    this.mobileOsVersion = value;
                    onChanged();
                    return this;
                }
                throw new NullPointerException();
            }

            public Builder clearMobileOsVersion() {
                this.bitField0 &= -257;
                this.mobileOsVersion = ErrorReportA.getDefaultInstance().getMobileOsVersion();
                onChanged();
                return this;
            }

            public Builder setMobileOsVersionBytes(ByteString value) {
                if (value != null) {
                    this.bitField0 |= 256;
                    this.mobileOsVersion = value;
                    onChanged();
                    return this;
                }
                throw new NullPointerException();
            }

            @Override
            public final Builder setUnknownFields(UnknownFieldSet unknownFields) {
                return super.setUnknownFields(unknownFields);
            }

            @Override
            public final Builder mergeUnknownFields(UnknownFieldSet unknownFields) {
                return super.mergeUnknownFields(unknownFields);
            }
        }
    }

    public interface ErrorReportAOrBuilder extends MessageOrBuilder {
        String getAppVersion();

        ByteString getAppVersionBytes();

        String getCauseDescription();

        ByteString getCauseDescriptionBytes();

        String getDeviceCategory();

        ByteString getDeviceCategoryBytes();

        String getDeviceId();

        ByteString getDeviceIdBytes();

        ErrorFeedbackType getFeedbackType();

        String getLogFileName();

        ByteString getLogFileNameBytes();

        String getMobileOsVersion();

        ByteString getMobileOsVersionBytes();

        CotteePbEnum.OsType getOsType();

        String getPhoneNo();

        ByteString getPhoneNoBytes();

        boolean hasAppVersion();

        boolean hasCauseDescription();

        boolean hasDeviceCategory();

        boolean hasDeviceId();

        boolean hasFeedbackType();

        boolean hasLogFileName();

        boolean hasMobileOsVersion();

        boolean hasOsType();

        boolean hasPhoneNo();
    }

    public static final class ErrorReportR extends GeneratedMessageV3 implements ErrorReportROrBuilder {
        private static final ErrorReportR defaultInstance = new ErrorReportR();
        @Deprecated
        public static final Parser<ErrorReportR> PARSER = new AbstractParser<ErrorReportR>() {
            @Override
            public ErrorReportR parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                return new ErrorReportR(input, extensionRegistry);
            }
        };
        public static final int RMESSAGE_FIELD_NUMBER = 1;
        private int bitField0;
        private CotteePbBaseDefine.RMessage rMessage_;
        private byte memoizedIsInitialized = -1;

        private ErrorReportR(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            this();
            CotteePbBaseDefine.RMessage.Builder subBuilder;
            if (extensionRegistry == null) {
                throw new NullPointerException();
            }
            UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder();
            boolean done = false;
            while (!done) {
                try {
                    try {
                        int tag = input.readTag();
                        if (tag == 0) {
                            done = true;
                        } else if (tag == 10) {
                            if ((this.bitField0 & 1) == 1) {
                                subBuilder = this.rMessage_.toBuilder();
                            } else {
                                subBuilder = null;
                            }
                            this.rMessage_ = input.readMessage(CotteePbBaseDefine.RMessage.PARSER, extensionRegistry);
                            if (subBuilder != null) {
                                subBuilder.mergeFrom(this.rMessage_);
                                this.rMessage_ = subBuilder.buildPartial();
                            }
                            this.bitField0 |= 1;
                        } else if (!parseUnknownField(input, unknownFields, extensionRegistry, tag)) {
                            done = true;
                        }
                    } catch (InvalidProtocolBufferException e) {
                        throw e.setUnfinishedMessage(this);
                    } catch (IOException e) {
                        throw new InvalidProtocolBufferException(e).setUnfinishedMessage(this);
                    }
                } catch (Throwable th) {
                    this.unknownFields = unknownFields.build();
                    makeExtensionsImmutable();
                    throw th;
                }
            }
            this.unknownFields = unknownFields.build();
            makeExtensionsImmutable();
        }

        private ErrorReportR(GeneratedMessageV3.Builder<?> builder) {
            super(builder);
        }

        private ErrorReportR() {
        }

        @Override
        public final UnknownFieldSet getUnknownFields() {
            return this.unknownFields;
        }

        public static final Descriptors.Descriptor getDescriptor() {
            return CotteePbError.errorReportRDescriptor;
        }

        @Override
        protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
            return CotteePbError.errorReportRFieldAccessorTable.ensureFieldAccessorsInitialized(ErrorReportR.class, Builder.class);
        }

        @Override
        public boolean hasRMessage() {
            return (this.bitField0 & 1) == 1;
        }

        @Override
        public CotteePbBaseDefine.RMessage getRMessage() {
            CotteePbBaseDefine.RMessage rMessage = this.rMessage_;
            return rMessage == null ? CotteePbBaseDefine.RMessage.getDefaultInstance() : rMessage;
        }

        @Override
        public CotteePbBaseDefine.RMessageOrBuilder getRMessageOrBuilder() {
            CotteePbBaseDefine.RMessage rMessage = this.rMessage_;
            return rMessage == null ? CotteePbBaseDefine.RMessage.getDefaultInstance() : rMessage;
        }

        @Override
        public final boolean isInitialized() {
            byte isInitialized = this.memoizedIsInitialized;
            if (isInitialized == 1) {
                return true;
            }
            if (isInitialized == 0) {
                return false;
            }
            if (!hasRMessage()) {
                this.memoizedIsInitialized = 0;
                return false;
            }
            this.memoizedIsInitialized = 1;
            return true;
        }

        @Override
        public void writeTo(CodedOutputStream output) throws IOException {
            if ((this.bitField0 & 1) == 1) {
                output.writeMessage(1, getRMessage());
            }
            this.unknownFields.writeTo(output);
        }

        @Override
        public int getSerializedSize() {
            int size = this.memoizedSize;
            if (size != -1) {
                return size;
            }
            int size2 = 0;
            if ((this.bitField0 & 1) == 1) {
                size2 = 0 + CodedOutputStream.computeMessageSize(1, getRMessage());
            }
            this.memoizedSize = this.unknownFields.getSerializedSize() + size2;
            return this.memoizedSize;
        }

        @Override
        public boolean equals(Object obj) {
            if (obj == this) {
                return true;
            }
            if (!(obj instanceof ErrorReportR)) {
                return super.equals(obj);
            }
            ErrorReportR other = (ErrorReportR) obj;
            boolean result = hasRMessage() == other.hasRMessage();
            if (hasRMessage()) {
                result = result && getRMessage().equals(other.getRMessage());
            }
            if (!result || !this.unknownFields.equals(other.unknownFields)) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            int i = this.memoizedHashCode;
            if (i != 0) {
                return i;
            }
            int hash = 779 + getDescriptor().hashCode();
            if (hasRMessage()) {
                hash = (((hash * 37) + 1) * 53) + getRMessage().hashCode();
            }
            int hash2 = (hash * 29) + this.unknownFields.hashCode();
            this.memoizedHashCode = hash2;
            return hash2;
        }

        public static ErrorReportR parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static ErrorReportR parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static ErrorReportR parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static ErrorReportR parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static ErrorReportR parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static ErrorReportR parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static ErrorReportR parseFrom(InputStream input) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input);
        }

        public static ErrorReportR parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
        }

        public static ErrorReportR parseDelimitedFrom(InputStream input) throws IOException {
            return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input);
        }

        public static ErrorReportR parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input, extensionRegistry);
        }

        public static ErrorReportR parseFrom(CodedInputStream input) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input);
        }

        public static ErrorReportR parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
        }

        @Override
        public Builder newBuilderForType() {
            return newBuilder();
        }

        public static Builder newBuilder() {
            return defaultInstance.toBuilder();
        }

        public static Builder newBuilder(ErrorReportR prototype) {
            return defaultInstance.toBuilder().mergeFrom(prototype);
        }

        @Override
        public Builder toBuilder() {
            return this == defaultInstance ? new Builder() : new Builder().mergeFrom(this);
        }

        @Override
        protected Message.Builder newBuilderForType(GeneratedMessageV3.BuilderParent parent) {
            return createBuilder(parent);
        }

        protected Builder createBuilder(GeneratedMessageV3.BuilderParent parent) {
            return new Builder(parent);
        }

        @Override
        public ErrorReportR getDefaultInstanceForType() {
            return defaultInstance;
        }

        public static ErrorReportR getDefaultInstance() {
            return defaultInstance;
        }

        @Override
        public Parser<ErrorReportR> getParserForType() {
            return PARSER;
        }

        public static Parser<ErrorReportR> parser() {
            return PARSER;
        }

        public static final class Builder extends GeneratedMessageV3.Builder<Builder> implements ErrorReportROrBuilder {
            private int bitField0;
            private SingleFieldBuilderV3<CotteePbBaseDefine.RMessage, CotteePbBaseDefine.RMessage.Builder, CotteePbBaseDefine.RMessageOrBuilder> rMessageBuilder_;
            private CotteePbBaseDefine.RMessage rMessage_ = null;

            private Builder() {
                maybeForceBuilderInitialization();
            }

            private Builder(GeneratedMessageV3.BuilderParent parent) {
                super(parent);
                maybeForceBuilderInitialization();
            }

            public static final Descriptors.Descriptor getDescriptor() {
                return CotteePbError.errorReportRDescriptor;
            }

            @Override
            protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
                return CotteePbError.errorReportRFieldAccessorTable.ensureFieldAccessorsInitialized(ErrorReportR.class, Builder.class);
            }

            private void maybeForceBuilderInitialization() {
                if (GeneratedMessageV3.alwaysUseFieldBuilders) {
                    getRMessageFieldBuilder();
                }
            }

            @Override
            public Builder clear() {
                super.clear();
                if (this.rMessageBuilder_ == null) {
                    this.rMessage_ = null;
                } else {
                    this.rMessageBuilder_.clear();
                }
                this.bitField0 &= -2;
                return this;
            }

            @Override
            public Descriptors.Descriptor getDescriptorForType() {
                return CotteePbError.errorReportRDescriptor;
            }

            @Override
            public ErrorReportR getDefaultInstanceForType() {
                return ErrorReportR.getDefaultInstance();
            }

            @Override
            public ErrorReportR build() {
                ErrorReportR result = buildPartial();
                if (result.isInitialized()) {
                    return result;
                }
                throw newUninitializedMessageException(result);
            }

            @Override
            public ErrorReportR buildPartial() {
                ErrorReportR result = new ErrorReportR(this);
                int to_bitField0_ = 1;
                if ((this.bitField0 & 1) != 1) {
                    to_bitField0_ = 0;
                }
                if (this.rMessageBuilder_ == null) {
                    result.rMessage_ = this.rMessage_;
                } else {
                    result.rMessage_ = this.rMessageBuilder_.build();
                }
                result.bitField0 = to_bitField0_;
                onBuilt();
                return result;
            }

            @Override
            public Builder clone() {
                return super.clone();
            }

            @Override
            public Builder addRepeatedField(Descriptors.FieldDescriptor field, Object value) {
                return super.addRepeatedField(field, value);
            }

            @Override
            public Builder clearField(Descriptors.FieldDescriptor field) {
                return super.clearField(field);
            }

            @Override
            public Builder setField(Descriptors.FieldDescriptor field, Object value) {
                return super.setField(field, value);
            }

            @Override
            public Builder setRepeatedField(Descriptors.FieldDescriptor field, int index, Object value) {
                return super.setRepeatedField(field, index, value);
            }

            @Override
            public Builder clearOneof(Descriptors.OneofDescriptor oneof) {
                return super.clearOneof(oneof);
            }

            @Override
            public Builder mergeFrom(Message other) {
                if (other instanceof ErrorReportR) {
                    return mergeFrom((ErrorReportR) other);
                }
                super.mergeFrom(other);
                return this;
            }

            public Builder mergeFrom(ErrorReportR other) {
                if (other == ErrorReportR.getDefaultInstance()) {
                    return this;
                }
                if (other.hasRMessage()) {
                    mergeRMessage(other.getRMessage());
                }
                mergeUnknownFields(other.unknownFields);
                onChanged();
                return this;
            }

            @Override
            public final boolean isInitialized() {
                if (!hasRMessage()) {
                    return false;
                }
                return true;
            }

            @Override
            public Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
                ErrorReportR parsedMessage = null;
                ErrorReportR parsed;
                try {
                    try {
                        parsed = ErrorReportR.PARSER.parsePartialFrom(input, extensionRegistry);
                    } catch (InvalidProtocolBufferException e) {
                        parsedMessage = (ErrorReportR) e.getUnfinishedMessage();
                        throw e.unwrapIOException();
                    }
                } catch (Throwable th) {
                    if (parsedMessage != null) {
                        mergeFrom(parsedMessage);
                    }
                    throw th;
                }
                if (parsed != null) {
                    mergeFrom(parsed);
                }
                return this;
            }

            @Override
            public boolean hasRMessage() {
                return (this.bitField0 & 1) == 1;
            }

            @Override
            public CotteePbBaseDefine.RMessage getRMessage() {
                if (this.rMessageBuilder_ == null) {
                    CotteePbBaseDefine.RMessage rMessage = this.rMessage_;
                    return rMessage == null ? CotteePbBaseDefine.RMessage.getDefaultInstance() : rMessage;
                }
                return this.rMessageBuilder_.getMessage();
            }

            public Builder setRMessage(CotteePbBaseDefine.RMessage value) {
                if (this.rMessageBuilder_ != null) {
                    this.rMessageBuilder_.setMessage(value);
                } else if (value != null) {
                    this.rMessage_ = value;
                    onChanged();
                } else {
                    throw new NullPointerException();
                }
                this.bitField0 |= 1;
                return this;
            }

            public Builder setRMessage(CotteePbBaseDefine.RMessage.Builder builderForValue) {
                if (this.rMessageBuilder_ == null) {
                    this.rMessage_ = builderForValue.build();
                    onChanged();
                } else {
                    this.rMessageBuilder_.setMessage(builderForValue.build());
                }
                this.bitField0 |= 1;
                return this;
            }

            public Builder mergeRMessage(CotteePbBaseDefine.RMessage value) {
                if (this.rMessageBuilder_ == null) {
                    if ((this.bitField0 & 1) != 1 || this.rMessage_ == null || this.rMessage_ == CotteePbBaseDefine.RMessage.getDefaultInstance()) {
                        this.rMessage_ = value;
                    } else {
                        this.rMessage_ = CotteePbBaseDefine.RMessage.newBuilder(this.rMessage_).mergeFrom(value).buildPartial();
                    }
                    onChanged();
                } else {
                    this.rMessageBuilder_.mergeFrom(value);
                }
                this.bitField0 |= 1;
                return this;
            }

            public Builder clearRMessage() {
                if (this.rMessageBuilder_ == null) {
                    this.rMessage_ = null;
                    onChanged();
                } else {
                    this.rMessageBuilder_.clear();
                }
                this.bitField0 &= -2;
                return this;
            }

            public CotteePbBaseDefine.RMessage.Builder getRMessageBuilder() {
                this.bitField0 |= 1;
                onChanged();
                return getRMessageFieldBuilder().getBuilder();
            }

            @Override
            public CotteePbBaseDefine.RMessageOrBuilder getRMessageOrBuilder() {
                if (this.rMessageBuilder_ != null) {
                    return this.rMessageBuilder_.getMessageOrBuilder();
                }
                CotteePbBaseDefine.RMessage rMessage = this.rMessage_;
                return rMessage == null ? CotteePbBaseDefine.RMessage.getDefaultInstance() : rMessage;
            }

            // Switches the field to a nested builder on first use.
            private SingleFieldBuilderV3<CotteePbBaseDefine.RMessage, CotteePbBaseDefine.RMessage.Builder, CotteePbBaseDefine.RMessageOrBuilder> getRMessageFieldBuilder() {
                if (this.rMessageBuilder_ == null) {
                    this.rMessageBuilder_ = new SingleFieldBuilderV3<>(getRMessage(), getParentForChildren(), isClean());
                    this.rMessage_ = null;
                }
                return this.rMessageBuilder_;
            }

            @Override
            public final Builder setUnknownFields(UnknownFieldSet unknownFields) {
                return super.setUnknownFields(unknownFields);
            }

            @Override
            public final Builder mergeUnknownFields(UnknownFieldSet unknownFields) {
                return super.mergeUnknownFields(unknownFields);
            }
        }
    }

    public interface ErrorReportROrBuilder extends MessageOrBuilder {
        CotteePbBaseDefine.RMessage getRMessage();

        CotteePbBaseDefine.RMessageOrBuilder getRMessageOrBuilder();

        boolean hasRMessage();
    }

    public enum ErrorFeedbackType implements ProtocolMessageEnum {
        ERROR_REPORT(1),
        CRASH(2),
        CLIENT_FEEDBACK(3);

        public static final int CLIENT_FEEDBACK_VALUE = 3;
        public static final int CRASH_VALUE = 2;
        public static final int ERROR_REPORT_VALUE = 1;
        private static final ErrorFeedbackType[] VALUES;
        private static final Internal.EnumLiteMap<ErrorFeedbackType> internalValueMap = new Internal.EnumLiteMap<ErrorFeedbackType>() {
            @Override
            public ErrorFeedbackType findValueByNumber(int number) {
                return ErrorFeedbackType.forNumber(number);
            }
        };
        private final int number;

        @Override
        public final int getNumber() {
            return this.number;
        }

        @Deprecated
        public static ErrorFeedbackType valueOf(int value) {
            return forNumber(value);
        }

        public static ErrorFeedbackType forNumber(int value) {
            if (value == 1) {
                return ERROR_REPORT;
            }
            if (value == 2) {
                return CRASH;
            }
            if (value != 3) {
                return null;
            }
            return CLIENT_FEEDBACK;
        }

        public static Internal.EnumLiteMap<ErrorFeedbackType> internalGetValueMap() {
            return internalValueMap;
        }

        @Override
        public final Descriptors.EnumValueDescriptor getValueDescriptor() {
            return getDescriptor().getValues().get(ordinal());
        }

        @Override
        public final Descriptors.EnumDescriptor getDescriptorForType() {
            return getDescriptor();
        }

        public static final Descriptors.EnumDescriptor getDescriptor() {
            return CotteePbError.getDescriptor().getEnumTypes().get(0);
        }

        public static ErrorFeedbackType valueOf(Descriptors.EnumValueDescriptor desc) {
            if (desc.getType() == getDescriptor()) {
                return VALUES[desc.getIndex()];
            }
            throw new IllegalArgumentException("EnumValueDescriptor is not for this type.");
        }

        static {
            VALUES = values();
        }

        ErrorFeedbackType(int value) {
            this.number = value;
        }
    }
}
