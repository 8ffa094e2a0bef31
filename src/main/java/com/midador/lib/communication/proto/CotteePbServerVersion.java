package com.midador.lib.communication.proto;

import com.midador.lib.communication.proto.CotteePbEnum.ContactVersionInfoType;
import com.midador.lib.communication.proto.CotteePbEnum.GroupVersionInfoType;
import com.midador.lib.communication.proto.CotteePbEnum.RequestVersionInfoType;
import com.google.protobuf.AbstractParser;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.Descriptors.Descriptor;
import com.google.protobuf.Descriptors.FieldDescriptor;
import com.google.protobuf.Descriptors.FileDescriptor;
import com.google.protobuf.Descriptors.FileDescriptor.InternalDescriptorAssigner;
import com.google.protobuf.Descriptors.OneofDescriptor;
import com.google.protobuf.ExtensionRegistry;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageV3;
import com.google.protobuf.GeneratedMessageV3.FieldAccessorTable;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;
import com.google.protobuf.MessageOrBuilder;
import com.google.protobuf.Parser;
import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

public final class CotteePbServerVersion {
    private CotteePbServerVersion() {
    }

    public static FileDescriptor getDescriptor() {
        return descriptor;
    }

    public static void registerAllExtensions(ExtensionRegistry extensionRegistry) {
        registerAllExtensions((ExtensionRegistryLite) extensionRegistry);
    }

    public static void registerAllExtensions(ExtensionRegistryLite extensionRegistry) {
    }

    public interface ContactVersionInfo_RedisOrBuilder extends MessageOrBuilder {
        ContactVersionInfoType getContactVersionInfoType();

        int getOperationInfoId();

        long getVersionInfoTime();

        boolean hasContactVersionInfoType();

        boolean hasOperationInfoId();

        boolean hasVersionInfoTime();
    }

    public interface GroupVersionInfo_RedisOrBuilder extends MessageOrBuilder {
        GroupVersionInfoType getGroupVersionInfoType();

        int getOperationInfoId();

        long getVersionInfoTime();

        boolean hasGroupVersionInfoType();

        boolean hasOperationInfoId();

        boolean hasVersionInfoTime();
    }

    public interface RequestVersionInfo_RedisOrBuilder extends MessageOrBuilder {
        int getOperationInfoId();

        RequestVersionInfoType getRequestVersionInfoType();

        long getVersionInfoTime();

        boolean hasOperationInfoId();

        boolean hasRequestVersionInfoType();

        boolean hasVersionInfoTime();
    }

    private static FileDescriptor descriptor;
    private static Descriptor contactVersionInfoDescriptor;
    private static FieldAccessorTable contactVersionInfoAccessorTable;
    private static Descriptor groupVersionInfoDescriptor;
    private static FieldAccessorTable groupVersionInfoAccessorTable;
    private static Descriptor requestVersionInfoDescriptor;
    private static FieldAccessorTable requestVersionInfoAccessorTable;

    static {
        String[] strings = new String[]{"\n\u001DCotteePb.Server.Version.proto\u0012\rTransferModel\u001a\u0013CotteePb.Enum.proto\"\u0093\u0001\n\u0018ContactVersionInfo_Redis\u0012E\n\u0016contactVersionInfoType\u0018\u0001 \u0002(\u000E2%.TransferModel.ContactVersionInfoType\u0012\u0017\n\u000FoperationInfoId\u0018\u0002 \u0002(\r\u0012\u0017\n\u000FversionInfoTime\u0018\u0003 \u0001(\u0004\"\u008D\u0001\n\u0016GroupVersionInfo_Redis\u0012A\n\u0014groupVersionInfoType\u0018\u0001 \u0002(\u000E2#.TransferModel.GroupVersionInfoType\u0012\u0017\n\u000FoperationInfoId\u0018\u0002 \u0002(\r\u0012\u0017\n\u000FversionInfoTime\u0018\u0003 \u0001(\u0004\"\u0093\u0001\n\u0018RequestVersionInfo_Redis\u0012E\n\u0016requestVersionInfoType\u0018\u0001 \u0002(\u000E2%.TransferModel.RequestVersionInfoType\u0012\u0017\n\u000FoperationInfoId\u0018\u0002 \u0002(\r\u0012\u0017\n\u000FversionInfoTime\u0018\u0003 \u0001(\u0004B\u0005\u00A2\u0002\u0002CT"};
        InternalDescriptorAssigner assigner = new InternalDescriptorAssigner() {
            public ExtensionRegistry assignDescriptors(FileDescriptor root) {
                CotteePbServerVersion.descriptor = root;
                return null;
            }
        };
        FileDescriptor.internalBuildGeneratedFileFrom(strings, new FileDescriptor[]{CotteePbEnum.getDescriptor()}, assigner);
        contactVersionInfoDescriptor = getDescriptor().getMessageTypes().get(0);
        contactVersionInfoAccessorTable = new FieldAccessorTable(contactVersionInfoDescriptor, new String[]{"ContactVersionInfoType", "OperationInfoId", "VersionInfoTime"});
        groupVersionInfoDescriptor = getDescriptor().getMessageTypes().get(1);
        groupVersionInfoAccessorTable = new FieldAccessorTable(groupVersionInfoDescriptor, new String[]{"GroupVersionInfoType", "OperationInfoId", "VersionInfoTime"});
        requestVersionInfoDescriptor = getDescriptor().getMessageTypes().get(2);
        requestVersionInfoAccessorTable = new FieldAccessorTable(requestVersionInfoDescriptor, new String[]{"RequestVersionInfoType", "OperationInfoId", "VersionInfoTime"});
        CotteePbEnum.getDescriptor();
    }

    public static final class ContactVersionInfo_Redis extends GeneratedMessageV3 implements ContactVersionInfo_RedisOrBuilder {
        private static final CotteePbServerVersion.ContactVersionInfo_Redis DEFAULT_INSTANCE;
        @Deprecated
        public static final Parser<ContactVersionInfo_Redis> PARSER;
        public static final int CONTACTVERSIONINFOTYPE_FIELD_NUMBER = 1;
        public static final int OPERATIONINFOID_FIELD_NUMBER = 2;
        public static final int VERSIONINFOTIME_FIELD_NUMBER = 3;
        private int contactVersionInfoTypeValue;
        private int operationInfoId;
        private long versionInfoTime;
        private byte memoizedIsInitialized = -1;
        private int presenceBits;

        private ContactVersionInfo_Redis(GeneratedMessageV3.Builder<?> builder) {
            super(builder);
        }

        private ContactVersionInfo_Redis() {
            this.contactVersionInfoTypeValue = 1;
            this.operationInfoId = 0;
            this.versionInfoTime = 0L;
        }

        @Override
        public final UnknownFieldSet getUnknownFields() {
            return this.unknownFields;
        }

        private ContactVersionInfo_Redis(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            this();
            if (extensionRegistry == null) {
                throw new NullPointerException();
            } else {
                UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder();
                boolean done = false;
                try {
                    while (!done) {
                        try {
                            int tag = input.readTag();
                            switch (tag) {
                                case 0:
                                    done = true;
                                    continue;
                                case 8:
                                    int rawValue = input.readEnum();
                                    ContactVersionInfoType value = ContactVersionInfoType.valueOf(rawValue);
                                    if (value == null) {
                                        unknownFields.mergeVarintField(1, rawValue);
                                        continue;
                                    }

                                    this.presenceBits |= 1;
                                    this.contactVersionInfoTypeValue = rawValue;
                                    continue;
                                case 16:
                                    this.presenceBits |= 2;
                                    this.operationInfoId = input.readUInt32();
                                    continue;
                                case 24:
                                    this.presenceBits |= 4;
                                    this.versionInfoTime = input.readUInt64();
                                    continue;
                                default:
                                    if (!this.parseUnknownField(input, unknownFields, extensionRegistry, tag)) {
                                        done = true;
                                    }
                                    continue;
                            }
                        } catch (InvalidProtocolBufferException e) {
                            throw e.setUnfinishedMessage(this);
                        } catch (IOException e) {
                            throw (new InvalidProtocolBufferException(e)).setUnfinishedMessage(this);
                        }
                    }
                } finally {
                    this.unknownFields = unknownFields.build();
                    this.makeExtensionsImmutable();
                }

            }
        }

        public static final Descriptor getDescriptor() {
            return CotteePbServerVersion.contactVersionInfoDescriptor;
        }

        protected FieldAccessorTable internalGetFieldAccessorTable() {
            return CotteePbServerVersion.contactVersionInfoAccessorTable.ensureFieldAccessorsInitialized(CotteePbServerVersion.ContactVersionInfo_Redis.class, CotteePbServerVersion.ContactVersionInfo_Redis.Builder.class);
        }

        public boolean hasContactVersionInfoType() {
            return (this.presenceBits & 1) == 1;
        }

        public ContactVersionInfoType getContactVersionInfoType() {
            ContactVersionInfoType result = ContactVersionInfoType.valueOf(this.contactVersionInfoTypeValue);
            return result == null ? ContactVersionInfoType.CHANGE_ADD : result;
        }

        public boolean hasOperationInfoId() {
            return (this.presenceBits & 2) == 2;
        }

        public int getOperationInfoId() {
            return this.operationInfoId;
        }

        public boolean hasVersionInfoTime() {
            return (this.presenceBits & 4) == 4;
        }

        public long getVersionInfoTime() {
            return this.versionInfoTime;
        }

        public final boolean isInitialized() {
            byte isInitialized = this.memoizedIsInitialized;
            if (isInitialized == 1) {
                return true;
            } else if (isInitialized == 0) {
                return false;
            } else if (!this.hasContactVersionInfoType()) {
                this.memoizedIsInitialized = 0;
                return false;
            } else if (!this.hasOperationInfoId()) {
                this.memoizedIsInitialized = 0;
                return false;
            } else {
                this.memoizedIsInitialized = 1;
                return true;
            }
        }

        public void writeTo(CodedOutputStream output) throws IOException {
            if ((this.presenceBits & 1) == 1) {
                output.writeEnum(1, this.contactVersionInfoTypeValue);
            }

            if ((this.presenceBits & 2) == 2) {
                output.writeUInt32(2, this.operationInfoId);
            }

            if ((this.presenceBits & 4) == 4) {
                output.writeUInt64(3, this.versionInfoTime);
            }

            this.unknownFields.writeTo(output);
        }

        public int getSerializedSize() {
            int size = this.memoizedSize;
            if (size != -1) {
                return size;
            } else {
                size = 0;
                if ((this.presenceBits & 1) == 1) {
                    size += CodedOutputStream.computeEnumSize(1, this.contactVersionInfoTypeValue);
                }

                if ((this.presenceBits & 2) == 2) {
                    size += CodedOutputStream.computeUInt32Size(2, this.operationInfoId);
                }

                if ((this.presenceBits & 4) == 4) {
                    size += CodedOutputStream.computeUInt64Size(3, this.versionInfoTime);
                }

                size += this.unknownFields.getSerializedSize();
                this.memoizedSize = size;
                return size;
            }
        }

        public boolean equals(Object obj) {
            if (obj == this) {
                return true;
            } else if (!(obj instanceof CotteePbServerVersion.ContactVersionInfo_Redis)) {
                return super.equals(obj);
            } else {
                CotteePbServerVersion.ContactVersionInfo_Redis other = (CotteePbServerVersion.ContactVersionInfo_Redis) obj;
                boolean result = this.hasContactVersionInfoType() == other.hasContactVersionInfoType();
                if (this.hasContactVersionInfoType()) {
                    result = result && this.contactVersionInfoTypeValue == other.contactVersionInfoTypeValue;
                }

                result = result && this.hasOperationInfoId() == other.hasOperationInfoId();
                if (this.hasOperationInfoId()) {
                    result = result && this.getOperationInfoId() == other.getOperationInfoId();
                }

                result = result && this.hasVersionInfoTime() == other.hasVersionInfoTime();
                if (this.hasVersionInfoTime()) {
                    result = result && this.getVersionInfoTime() == other.getVersionInfoTime();
                }

                result = result && this.unknownFields.equals(other.unknownFields);
                return result;
            }
        }

        public int hashCode() {
            int hash = this.memoizedHashCode;
            if (hash != 0) {
                return hash;
            } else {
                hash = 779;
                hash += getDescriptor().hashCode();
                if (this.hasContactVersionInfoType()) {
                    hash = hash * 37 + 1;
                    hash = hash * 53 + this.contactVersionInfoTypeValue;
                }

                if (this.hasOperationInfoId()) {
                    hash = hash * 37 + 2;
                    hash = hash * 53 + this.getOperationInfoId();
                }

                if (this.hasVersionInfoTime()) {
                    hash = hash * 37 + 3;
                    hash = hash * 53 + Internal.hashLong(this.getVersionInfoTime());
                }

                hash = hash * 29 + this.unknownFields.hashCode();
                this.memoizedHashCode = hash;
                return hash;
            }
        }

        public static CotteePbServerVersion.ContactVersionInfo_Redis parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
            return (CotteePbServerVersion.ContactVersionInfo_Redis) PARSER.parseFrom(data);
        }

        public static CotteePbServerVersion.ContactVersionInfo_Redis parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return (CotteePbServerVersion.ContactVersionInfo_Redis) PARSER.parseFrom(data, extensionRegistry);
        }

        public static CotteePbServerVersion.ContactVersionInfo_Redis parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return (CotteePbServerVersion.ContactVersionInfo_Redis) PARSER.parseFrom(data);
        }

        public static CotteePbServerVersion.ContactVersionInfo_Redis parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return (CotteePbServerVersion.ContactVersionInfo_Redis) PARSER.parseFrom(data, extensionRegistry);
        }

        public static CotteePbServerVersion.ContactVersionInfo_Redis parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return (CotteePbServerVersion.ContactVersionInfo_Redis) PARSER.parseFrom(data);
        }

        public static CotteePbServerVersion.ContactVersionInfo_Redis parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return (CotteePbServerVersion.ContactVersionInfo_Redis) PARSER.parseFrom(data, extensionRegistry);
        }

        public static CotteePbServerVersion.ContactVersionInfo_Redis parseFrom(InputStream input) throws IOException {
            return (CotteePbServerVersion.ContactVersionInfo_Redis) GeneratedMessageV3.parseWithIOException(PARSER, input);
        }

        public static CotteePbServerVersion.ContactVersionInfo_Redis parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return (CotteePbServerVersion.ContactVersionInfo_Redis) GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
        }

        public static CotteePbServerVersion.ContactVersionInfo_Redis parseDelimitedFrom(InputStream input) throws IOException {
            return (CotteePbServerVersion.ContactVersionInfo_Redis) GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input);
        }

        public static CotteePbServerVersion.ContactVersionInfo_Redis parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return (CotteePbServerVersion.ContactVersionInfo_Redis) GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input, extensionRegistry);
        }

        public static CotteePbServerVersion.ContactVersionInfo_Redis parseFrom(CodedInputStream input) throws IOException {
            return (CotteePbServerVersion.ContactVersionInfo_Redis) GeneratedMessageV3.parseWithIOException(PARSER, input);
        }

        public static CotteePbServerVersion.ContactVersionInfo_Redis parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return (CotteePbServerVersion.ContactVersionInfo_Redis) GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
        }

        public Builder newBuilderForType() {
            return newBuilder();
        }

        public static CotteePbServerVersion.ContactVersionInfo_Redis.Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        public static CotteePbServerVersion.ContactVersionInfo_Redis.Builder newBuilder(CotteePbServerVersion.ContactVersionInfo_Redis prototype) {
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        public Builder toBuilder() {
            return this == DEFAULT_INSTANCE ? new Builder() : (new Builder()).mergeFrom(this);
        }

        protected Builder newBuilderForType(BuilderParent parent) {
            Builder builder = new Builder(parent);
            return builder;
        }

        public static CotteePbServerVersion.ContactVersionInfo_Redis getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Parser<CotteePbServerVersion.ContactVersionInfo_Redis> parser() {
            return PARSER;
        }

        public Parser<CotteePbServerVersion.ContactVersionInfo_Redis> getParserForType() {
            return PARSER;
        }

        public CotteePbServerVersion.ContactVersionInfo_Redis getDefaultInstanceForType() {
            return DEFAULT_INSTANCE;
        }

        static {
            PARSER = new AbstractParser<ContactVersionInfo_Redis>() {
                public CotteePbServerVersion.ContactVersionInfo_Redis parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                    return new CotteePbServerVersion.ContactVersionInfo_Redis(input, extensionRegistry);
                }
            };
            DEFAULT_INSTANCE = new CotteePbServerVersion.ContactVersionInfo_Redis();
        }

        public static final class Builder extends GeneratedMessageV3.Builder<CotteePbServerVersion.ContactVersionInfo_Redis.Builder> implements CotteePbServerVersion.ContactVersionInfo_RedisOrBuilder {
            private int contactVersionInfoTypeValue;
            private int operationInfoId;
            private long versionInfoTime;
            private int presenceBits;

            public static final Descriptor getDescriptor() {
                return CotteePbServerVersion.contactVersionInfoDescriptor;
            }

            protected FieldAccessorTable internalGetFieldAccessorTable() {
                return CotteePbServerVersion.contactVersionInfoAccessorTable.ensureFieldAccessorsInitialized(CotteePbServerVersion.ContactVersionInfo_Redis.class, CotteePbServerVersion.ContactVersionInfo_Redis.Builder.class);
            }

            private Builder() {
                this.contactVersionInfoTypeValue = 1;
                this.maybeForceBuilderInitialization();
            }

            private Builder(BuilderParent parent) {
                super(parent);
                this.contactVersionInfoTypeValue = 1;
                this.maybeForceBuilderInitialization();
            }

            private void maybeForceBuilderInitialization() {
                if (CotteePbServerVersion.ContactVersionInfo_Redis.alwaysUseFieldBuilders) {
                    // no nested message fields, so no field builders to create
                }

            }

            public CotteePbServerVersion.ContactVersionInfo_Redis.Builder clear() {
                super.clear();
                this.contactVersionInfoTypeValue = 1;
                this.presenceBits &= -2;
                this.operationInfoId = 0;
                this.presenceBits &= -3;
                this.versionInfoTime = 0L;
                this.presenceBits &= -5;
                return this;
            }

            public Descriptor getDescriptorForType() {
                return CotteePbServerVersion.contactVersionInfoDescriptor;
            }

            public CotteePbServerVersion.ContactVersionInfo_Redis getDefaultInstanceForType() {
                return CotteePbServerVersion.ContactVersionInfo_Redis.getDefaultInstance();
            }

            public CotteePbServerVersion.ContactVersionInfo_Redis build() {
                CotteePbServerVersion.ContactVersionInfo_Redis result = this.buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                } else {
                    return result;
                }
            }

            public CotteePbServerVersion.ContactVersionInfo_Redis buildPartial() {
                CotteePbServerVersion.ContactVersionInfo_Redis result = new CotteePbServerVersion.ContactVersionInfo_Redis(this);
                int from_bitField0_ = this.presenceBits;
                int to_bitField0_ = 0;
                if ((from_bitField0_ & 1) == 1) {
                    to_bitField0_ |= 1;
                }

                result.contactVersionInfoTypeValue = this.contactVersionInfoTypeValue;
                if ((from_bitField0_ & 2) == 2) {
                    to_bitField0_ |= 2;
                }

                result.operationInfoId = this.operationInfoId;
                if ((from_bitField0_ & 4) == 4) {
                    to_bitField0_ |= 4;
                }

                result.versionInfoTime = this.versionInfoTime;
                result.presenceBits = to_bitField0_;
                this.onBuilt();
                return result;
            }

            public CotteePbServerVersion.ContactVersionInfo_Redis.Builder clone() {
                return (CotteePbServerVersion.ContactVersionInfo_Redis.Builder) super.clone();
            }

            public CotteePbServerVersion.ContactVersionInfo_Redis.Builder setField(FieldDescriptor field, Object value) {
                return (CotteePbServerVersion.ContactVersionInfo_Redis.Builder) super.setField(field, value);
            }

            public CotteePbServerVersion.ContactVersionInfo_Redis.Builder clearField(FieldDescriptor field) {
                return (CotteePbServerVersion.ContactVersionInfo_Redis.Builder) super.clearField(field);
            }

            public CotteePbServerVersion.ContactVersionInfo_Redis.Builder clearOneof(OneofDescriptor oneof) {
                return (CotteePbServerVersion.ContactVersionInfo_Redis.Builder) super.clearOneof(oneof);
            }

            public CotteePbServerVersion.ContactVersionInfo_Redis.Builder setRepeatedField(FieldDescriptor field, int index, Object value) {
                return (CotteePbServerVersion.ContactVersionInfo_Redis.Builder) super.setRepeatedField(field, index, value);
            }

            public CotteePbServerVersion.ContactVersionInfo_Redis.Builder addRepeatedField(FieldDescriptor field, Object value) {
                return (CotteePbServerVersion.ContactVersionInfo_Redis.Builder) super.addRepeatedField(field, value);
            }

            public final CotteePbServerVersion.ContactVersionInfo_Redis.Builder setUnknownFields(UnknownFieldSet fields) {
                return super.setUnknownFields(fields);
            }

            public final CotteePbServerVersion.ContactVersionInfo_Redis.Builder mergeUnknownFields(UnknownFieldSet fields) {
                return super.mergeUnknownFields(fields);
            }

            public CotteePbServerVersion.ContactVersionInfo_Redis.Builder mergeFrom(Message other) {
                if (other instanceof CotteePbServerVersion.ContactVersionInfo_Redis) {
                    return this.mergeFrom((CotteePbServerVersion.ContactVersionInfo_Redis) other);
                } else {
                    super.mergeFrom(other);
                    return this;
                }
            }

            public CotteePbServerVersion.ContactVersionInfo_Redis.Builder mergeFrom(CotteePbServerVersion.ContactVersionInfo_Redis other) {
                if (other == CotteePbServerVersion.ContactVersionInfo_Redis.getDefaultInstance()) {
                    return this;
                } else {
                    if (other.hasContactVersionInfoType()) {
                        this.setContactVersionInfoType(other.getContactVersionInfoType());
                    }

                    if (other.hasOperationInfoId()) {
                        this.setOperationInfoId(other.getOperationInfoId());
                    }

                    if (other.hasVersionInfoTime()) {
                        this.setVersionInfoTime(other.getVersionInfoTime());
                    }

                    this.mergeUnknownFields(other.unknownFields);
                    this.onChanged();
                    return this;
                }
            }

            public final boolean isInitialized() {
                if (!this.hasContactVersionInfoType()) {
                    return false;
                } else if (!this.hasOperationInfoId()) {
                    return false;
                } else {
                    return true;
                }
            }

            public CotteePbServerVersion.ContactVersionInfo_Redis.Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
                CotteePbServerVersion.ContactVersionInfo_Redis parsedMessage = null;

                try {
                    parsedMessage = (CotteePbServerVersion.ContactVersionInfo_Redis) CotteePbServerVersion.ContactVersionInfo_Redis.PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    parsedMessage = (CotteePbServerVersion.ContactVersionInfo_Redis) e.getUnfinishedMessage();
                    throw e.unwrapIOException();
                } finally {
                    if (parsedMessage != null) {
                        this.mergeFrom(parsedMessage);
                    }

                }

                return this;
            }

            public boolean hasContactVersionInfoType() {
                return (this.presenceBits & 1) == 1;
            }

            public ContactVersionInfoType getContactVersionInfoType() {
                ContactVersionInfoType result = ContactVersionInfoType.valueOf(this.contactVersionInfoTypeValue);
                return result == null ? ContactVersionInfoType.CHANGE_ADD : result;
            }

            public CotteePbServerVersion.ContactVersionInfo_Redis.Builder setContactVersionInfoType(ContactVersionInfoType value) {
                if (value == null) {
                    throw new NullPointerException();
                } else {
                    this.presenceBits |= 1;
                    this.contactVersionInfoTypeValue = value.getNumber();
                    this.onChanged();
                    return this;
                }
            }

            public CotteePbServerVersion.ContactVersionInfo_Redis.Builder clearContactVersionInfoType() {
                this.presenceBits &= -2;
                this.contactVersionInfoTypeValue = 1;
                this.onChanged();
                return this;
            }

            public boolean hasOperationInfoId() {
                return (this.presenceBits & 2) == 2;
            }

            public int getOperationInfoId() {
                return this.operationInfoId;
            }

            public CotteePbServerVersion.ContactVersionInfo_Redis.Builder setOperationInfoId(int value) {
                this.presenceBits |= 2;
                this.operationInfoId = value;
                this.onChanged();
                return this;
            }

            public CotteePbServerVersion.ContactVersionInfo_Redis.Builder clearOperationInfoId() {
                this.presenceBits &= -3;
                this.operationInfoId = 0;
                this.onChanged();
                return this;
            }

            public boolean hasVersionInfoTime() {
                return (this.presenceBits & 4) == 4;
            }

            public long getVersionInfoTime() {
                return this.versionInfoTime;
            }

            public CotteePbServerVersion.ContactVersionInfo_Redis.Builder setVersionInfoTime(long value) {
                this.presenceBits |= 4;
                this.versionInfoTime = value;
                this.onChanged();
                return this;
            }

            public CotteePbServerVersion.ContactVersionInfo_Redis.Builder clearVersionInfoTime() {
                this.presenceBits &= -5;
                this.versionInfoTime = 0L;
                this.onChanged();
                return this;
            }
        }
    }

    public static final class GroupVersionInfo_Redis extends GeneratedMessageV3 implements GroupVersionInfo_RedisOrBuilder {
        private static final CotteePbServerVersion.GroupVersionInfo_Redis DEFAULT_INSTANCE;
        @Deprecated
        public static final Parser<GroupVersionInfo_Redis> PARSER;
        public static final int GROUPVERSIONINFOTYPE_FIELD_NUMBER = 1;
        public static final int OPERATIONINFOID_FIELD_NUMBER = 2;
        public static final int VERSIONINFOTIME_FIELD_NUMBER = 3;
        private int groupVersionInfoTypeValue;
        private int operationInfoId;
        private long versionInfoTime;
        private byte memoizedIsInitialized = -1;
        private int presenceBits;

        private GroupVersionInfo_Redis(GeneratedMessageV3.Builder<?> builder) {
            super(builder);
        }

        private GroupVersionInfo_Redis() {
            this.groupVersionInfoTypeValue = 1;
            this.operationInfoId = 0;
            this.versionInfoTime = 0L;
        }

        @Override
        public final UnknownFieldSet getUnknownFields() {
            return this.unknownFields;
        }

        private GroupVersionInfo_Redis(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            this();
            if (extensionRegistry == null) {
                throw new NullPointerException();
            } else {
                UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder();
                boolean done = false;

                try {
                    while (!done) {
                        try {
                            int tag = input.readTag();
                            switch (tag) {
                                case 0:
                                    done = true;
                                    break;
                                case 8:
                                    int rawValue = input.readEnum();
                                    GroupVersionInfoType value = GroupVersionInfoType.valueOf(rawValue);
                                    if (value == null) {
                                        unknownFields.mergeVarintField(1, rawValue);
                                    } else {
                                        this.presenceBits |= 1;
                                        this.groupVersionInfoTypeValue = rawValue;
                                    }
                                    break;
                                case 16:
                                    this.presenceBits |= 2;
                                    this.operationInfoId = input.readUInt32();
                                    break;
                                case 24:
                                    this.presenceBits |= 4;
                                    this.versionInfoTime = input.readUInt64();
                                    break;
                                default:
                                    if (!this.parseUnknownField(input, unknownFields, extensionRegistry, tag)) {
                                        done = true;
                                    }
                            }
                        } catch (InvalidProtocolBufferException e) {
                            throw e.setUnfinishedMessage(this);
                        } catch (IOException e) {
                            throw (new InvalidProtocolBufferException(e)).setUnfinishedMessage(this);
                        }
                    }
                } finally {
                    this.unknownFields = unknownFields.build();
                    this.makeExtensionsImmutable();
                }

            }
        }

        public static final Descriptor getDescriptor() {
            return CotteePbServerVersion.groupVersionInfoDescriptor;
        }

        protected FieldAccessorTable internalGetFieldAccessorTable() {
            return CotteePbServerVersion.groupVersionInfoAccessorTable.ensureFieldAccessorsInitialized(CotteePbServerVersion.GroupVersionInfo_Redis.class, CotteePbServerVersion.GroupVersionInfo_Redis.Builder.class);
        }

        public boolean hasGroupVersionInfoType() {
            return (this.presenceBits & 1) == 1;
        }

        public GroupVersionInfoType getGroupVersionInfoType() {
            GroupVersionInfoType result = GroupVersionInfoType.valueOf(this.groupVersionInfoTypeValue);
            return result == null ? GroupVersionInfoType.GROUP_CHANGE : result;
        }

        public boolean hasOperationInfoId() {
            return (this.presenceBits & 2) == 2;
        }

        public int getOperationInfoId() {
            return this.operationInfoId;
        }

        public boolean hasVersionInfoTime() {
            return (this.presenceBits & 4) == 4;
        }

        public long getVersionInfoTime() {
            return this.versionInfoTime;
        }

        public final boolean isInitialized() {
            byte isInitialized = this.memoizedIsInitialized;
            if (isInitialized == 1) {
                return true;
            } else if (isInitialized == 0) {
                return false;
            } else if (!this.hasGroupVersionInfoType()) {
                this.memoizedIsInitialized = 0;
                return false;
            } else if (!this.hasOperationInfoId()) {
                this.memoizedIsInitialized = 0;
                return false;
            } else {
                this.memoizedIsInitialized = 1;
                return true;
            }
        }

        public void writeTo(CodedOutputStream output) throws IOException {
            if ((this.presenceBits & 1) == 1) {
                output.writeEnum(1, this.groupVersionInfoTypeValue);
            }

            if ((this.presenceBits & 2) == 2) {
                output.writeUInt32(2, this.operationInfoId);
            }

            if ((this.presenceBits & 4) == 4) {
                output.writeUInt64(3, this.versionInfoTime);
            }

            this.unknownFields.writeTo(output);
        }

        public int getSerializedSize() {
            int size = this.memoizedSize;
            if (size != -1) {
                return size;
            } else {
                size = 0;
                if ((this.presenceBits & 1) == 1) {
                    size += CodedOutputStream.computeEnumSize(1, this.groupVersionInfoTypeValue);
                }

                if ((this.presenceBits & 2) == 2) {
                    size += CodedOutputStream.computeUInt32Size(2, this.operationInfoId);
                }

                if ((this.presenceBits & 4) == 4) {
                    size += CodedOutputStream.computeUInt64Size(3, this.versionInfoTime);
                }

                size += this.unknownFields.getSerializedSize();
                this.memoizedSize = size;
                return size;
            }
        }

        public boolean equals(Object obj) {
            if (obj == this) {
                return true;
            } else if (!(obj instanceof CotteePbServerVersion.GroupVersionInfo_Redis)) {
                return super.equals(obj);
            } else {
                CotteePbServerVersion.GroupVersionInfo_Redis other = (CotteePbServerVersion.GroupVersionInfo_Redis) obj;
                boolean result = this.hasGroupVersionInfoType() == other.hasGroupVersionInfoType();
                if (this.hasGroupVersionInfoType()) {
                    result = result && this.groupVersionInfoTypeValue == other.groupVersionInfoTypeValue;
                }

                result = result && this.hasOperationInfoId() == other.hasOperationInfoId();
                if (this.hasOperationInfoId()) {
                    result = result && this.getOperationInfoId() == other.getOperationInfoId();
                }

                result = result && this.hasVersionInfoTime() == other.hasVersionInfoTime();
                if (this.hasVersionInfoTime()) {
                    result = result && this.getVersionInfoTime() == other.getVersionInfoTime();
                }

                result = result && this.unknownFields.equals(other.unknownFields);
                return result;
            }
        }

        public int hashCode() {
            int hash = this.memoizedHashCode;
            if (hash != 0) {
                return hash;
            } else {
                hash = 779;
                hash += getDescriptor().hashCode();
                if (this.hasGroupVersionInfoType()) {
                    hash = hash * 37 + 1;
                    hash = hash * 53 + this.groupVersionInfoTypeValue;
                }

                if (this.hasOperationInfoId()) {
                    hash = hash * 37 + 2;
                    hash = hash * 53 + this.getOperationInfoId();
                }

                if (this.hasVersionInfoTime()) {
                    hash = hash * 37 + 3;
                    hash = hash * 53 + Internal.hashLong(this.getVersionInfoTime());
                }

                hash = hash * 29 + this.unknownFields.hashCode();
                this.memoizedHashCode = hash;
                return hash;
            }
        }

        public static CotteePbServerVersion.GroupVersionInfo_Redis parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
            return (CotteePbServerVersion.GroupVersionInfo_Redis) PARSER.parseFrom(data);
        }

        public static CotteePbServerVersion.GroupVersionInfo_Redis parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return (CotteePbServerVersion.GroupVersionInfo_Redis) PARSER.parseFrom(data, extensionRegistry);
        }

        public static CotteePbServerVersion.GroupVersionInfo_Redis parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return (CotteePbServerVersion.GroupVersionInfo_Redis) PARSER.parseFrom(data);
        }

        public static CotteePbServerVersion.GroupVersionInfo_Redis parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return (CotteePbServerVersion.GroupVersionInfo_Redis) PARSER.parseFrom(data, extensionRegistry);
        }

        public static CotteePbServerVersion.GroupVersionInfo_Redis parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return (CotteePbServerVersion.GroupVersionInfo_Redis) PARSER.parseFrom(data);
        }

        public static CotteePbServerVersion.GroupVersionInfo_Redis parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return (CotteePbServerVersion.GroupVersionInfo_Redis) PARSER.parseFrom(data, extensionRegistry);
        }

        public static CotteePbServerVersion.GroupVersionInfo_Redis parseFrom(InputStream input) throws IOException {
            return (CotteePbServerVersion.GroupVersionInfo_Redis) GeneratedMessageV3.parseWithIOException(PARSER, input);
        }

        public static CotteePbServerVersion.GroupVersionInfo_Redis parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return (CotteePbServerVersion.GroupVersionInfo_Redis) GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
        }

        public static CotteePbServerVersion.GroupVersionInfo_Redis parseDelimitedFrom(InputStream input) throws IOException {
            return (CotteePbServerVersion.GroupVersionInfo_Redis) GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input);
        }

        public static CotteePbServerVersion.GroupVersionInfo_Redis parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return (CotteePbServerVersion.GroupVersionInfo_Redis) GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input, extensionRegistry);
        }

        public static CotteePbServerVersion.GroupVersionInfo_Redis parseFrom(CodedInputStream input) throws IOException {
            return (CotteePbServerVersion.GroupVersionInfo_Redis) GeneratedMessageV3.parseWithIOException(PARSER, input);
        }

        public static CotteePbServerVersion.GroupVersionInfo_Redis parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return (CotteePbServerVersion.GroupVersionInfo_Redis) GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
        }

        public Builder newBuilderForType() {
            return newBuilder();
        }

        public static CotteePbServerVersion.GroupVersionInfo_Redis.Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        public static CotteePbServerVersion.GroupVersionInfo_Redis.Builder newBuilder(CotteePbServerVersion.GroupVersionInfo_Redis prototype) {
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        public Builder toBuilder() {
            return this == DEFAULT_INSTANCE ? new Builder() : (new Builder()).mergeFrom(this);
        }

        protected Builder newBuilderForType(BuilderParent parent) {
            Builder builder = new Builder(parent);
            return builder;
        }

        public static CotteePbServerVersion.GroupVersionInfo_Redis getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Parser<CotteePbServerVersion.GroupVersionInfo_Redis> parser() {
            return PARSER;
        }

        public Parser<CotteePbServerVersion.GroupVersionInfo_Redis> getParserForType() {
            return PARSER;
        }

        public CotteePbServerVersion.GroupVersionInfo_Redis getDefaultInstanceForType() {
            return DEFAULT_INSTANCE;
        }

        static {
            PARSER = new AbstractParser<GroupVersionInfo_Redis>() {
                public CotteePbServerVersion.GroupVersionInfo_Redis parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                    return new CotteePbServerVersion.GroupVersionInfo_Redis(input, extensionRegistry);
                }
            };
            DEFAULT_INSTANCE = new CotteePbServerVersion.GroupVersionInfo_Redis();
        }

        public static final class Builder extends GeneratedMessageV3.Builder<CotteePbServerVersion.GroupVersionInfo_Redis.Builder> implements CotteePbServerVersion.GroupVersionInfo_RedisOrBuilder {
            private int groupVersionInfoTypeValue;
            private int operationInfoId;
            private long versionInfoTime;
            private int presenceBits;

            public static final Descriptor getDescriptor() {
                return CotteePbServerVersion.groupVersionInfoDescriptor;
            }

            protected FieldAccessorTable internalGetFieldAccessorTable() {
                return CotteePbServerVersion.groupVersionInfoAccessorTable.ensureFieldAccessorsInitialized(CotteePbServerVersion.GroupVersionInfo_Redis.class, CotteePbServerVersion.GroupVersionInfo_Redis.Builder.class);
            }

            private Builder() {
                this.groupVersionInfoTypeValue = 1;
                this.maybeForceBuilderInitialization();
            }

            private Builder(BuilderParent parent) {
                super(parent);
                this.groupVersionInfoTypeValue = 1;
                this.maybeForceBuilderInitialization();
            }

            private void maybeForceBuilderInitialization() {
                if (CotteePbServerVersion.GroupVersionInfo_Redis.alwaysUseFieldBuilders) {
                    // no nested message fields, so no field builders to create
                }

            }

            public CotteePbServerVersion.GroupVersionInfo_Redis.Builder clear() {
                super.clear();
                this.groupVersionInfoTypeValue = 1;
                this.presenceBits &= -2;
                this.operationInfoId = 0;
                this.presenceBits &= -3;
                this.versionInfoTime = 0L;
                this.presenceBits &= -5;
                return this;
            }

            public Descriptor getDescriptorForType() {
                return CotteePbServerVersion.groupVersionInfoDescriptor;
            }

            public CotteePbServerVersion.GroupVersionInfo_Redis getDefaultInstanceForType() {
                return CotteePbServerVersion.GroupVersionInfo_Redis.getDefaultInstance();
            }

            public CotteePbServerVersion.GroupVersionInfo_Redis build() {
                CotteePbServerVersion.GroupVersionInfo_Redis result = this.buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                } else {
                    return result;
                }
            }

            public CotteePbServerVersion.GroupVersionInfo_Redis buildPartial() {
                CotteePbServerVersion.GroupVersionInfo_Redis result = new CotteePbServerVersion.GroupVersionInfo_Redis(this);
                int from_bitField0_ = this.presenceBits;
                int to_bitField0_ = 0;
                if ((from_bitField0_ & 1) == 1) {
                    to_bitField0_ |= 1;
                }

                result.groupVersionInfoTypeValue = this.groupVersionInfoTypeValue;
                if ((from_bitField0_ & 2) == 2) {
                    to_bitField0_ |= 2;
                }

                result.operationInfoId = this.operationInfoId;
                if ((from_bitField0_ & 4) == 4) {
                    to_bitField0_ |= 4;
                }

                result.versionInfoTime = this.versionInfoTime;
                result.presenceBits = to_bitField0_;
                this.onBuilt();
                return result;
            }

            public CotteePbServerVersion.GroupVersionInfo_Redis.Builder clone() {
                return (CotteePbServerVersion.GroupVersionInfo_Redis.Builder) super.clone();
            }

            public CotteePbServerVersion.GroupVersionInfo_Redis.Builder setField(FieldDescriptor field, Object value) {
                return (CotteePbServerVersion.GroupVersionInfo_Redis.Builder) super.setField(field, value);
            }

            public CotteePbServerVersion.GroupVersionInfo_Redis.Builder clearField(FieldDescriptor field) {
                return (CotteePbServerVersion.GroupVersionInfo_Redis.Builder) super.clearField(field);
            }

            public CotteePbServerVersion.GroupVersionInfo_Redis.Builder clearOneof(OneofDescriptor oneof) {
                return (CotteePbServerVersion.GroupVersionInfo_Redis.Builder) super.clearOneof(oneof);
            }

            public CotteePbServerVersion.GroupVersionInfo_Redis.Builder setRepeatedField(FieldDescriptor field, int index, Object value) {
                return (CotteePbServerVersion.GroupVersionInfo_Redis.Builder) super.setRepeatedField(field, index, value);
            }

            public CotteePbServerVersion.GroupVersionInfo_Redis.Builder addRepeatedField(FieldDescriptor field, Object value) {
                return (CotteePbServerVersion.GroupVersionInfo_Redis.Builder) super.addRepeatedField(field, value);
            }

            public final CotteePbServerVersion.GroupVersionInfo_Redis.Builder setUnknownFields(UnknownFieldSet fields) {
                return super.setUnknownFields(fields);
            }

            public final CotteePbServerVersion.GroupVersionInfo_Redis.Builder mergeUnknownFields(UnknownFieldSet fields) {
                return super.mergeUnknownFields(fields);
            }

            public CotteePbServerVersion.GroupVersionInfo_Redis.Builder mergeFrom(Message other) {
                if (other instanceof CotteePbServerVersion.GroupVersionInfo_Redis) {
                    return this.mergeFrom((CotteePbServerVersion.GroupVersionInfo_Redis) other);
                } else {
                    super.mergeFrom(other);
                    return this;
                }
            }

            public CotteePbServerVersion.GroupVersionInfo_Redis.Builder mergeFrom(CotteePbServerVersion.GroupVersionInfo_Redis other) {
                if (other == CotteePbServerVersion.GroupVersionInfo_Redis.getDefaultInstance()) {
                    return this;
                } else {
                    if (other.hasGroupVersionInfoType()) {
                        this.setGroupVersionInfoType(other.getGroupVersionInfoType());
                    }

                    if (other.hasOperationInfoId()) {
                        this.setOperationInfoId(other.getOperationInfoId());
                    }

                    if (other.hasVersionInfoTime()) {
                        this.setVersionInfoTime(other.getVersionInfoTime());
                    }

                    this.mergeUnknownFields(other.unknownFields);
                    this.onChanged();
                    return this;
                }
            }

            public final boolean isInitialized() {
                if (!this.hasGroupVersionInfoType()) {
                    return false;
                } else if (!this.hasOperationInfoId()) {
                    return false;
                } else {
                    return true;
                }
            }

            public CotteePbServerVersion.GroupVersionInfo_Redis.Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
                CotteePbServerVersion.GroupVersionInfo_Redis parsedMessage = null;

                try {
                    parsedMessage = (CotteePbServerVersion.GroupVersionInfo_Redis) CotteePbServerVersion.GroupVersionInfo_Redis.PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    parsedMessage = (CotteePbServerVersion.GroupVersionInfo_Redis) e.getUnfinishedMessage();
                    throw e.unwrapIOException();
                } finally {
                    if (parsedMessage != null) {
                        this.mergeFrom(parsedMessage);
                    }

                }

                return this;
            }

            public boolean hasGroupVersionInfoType() {
                return (this.presenceBits & 1) == 1;
            }

            public GroupVersionInfoType getGroupVersionInfoType() {
                GroupVersionInfoType result = GroupVersionInfoType.valueOf(this.groupVersionInfoTypeValue);
                return result == null ? GroupVersionInfoType.GROUP_CHANGE : result;
            }

            public CotteePbServerVersion.GroupVersionInfo_Redis.Builder setGroupVersionInfoType(GroupVersionInfoType value) {
                if (value == null) {
                    throw new NullPointerException();
                } else {
                    this.presenceBits |= 1;
                    this.groupVersionInfoTypeValue = value.getNumber();
                    this.onChanged();
                    return this;
                }
            }

            public CotteePbServerVersion.GroupVersionInfo_Redis.Builder clearGroupVersionInfoType() {
                this.presenceBits &= -2;
                this.groupVersionInfoTypeValue = 1;
                this.onChanged();
                return this;
            }

            public boolean hasOperationInfoId() {
                return (this.presenceBits & 2) == 2;
            }

            public int getOperationInfoId() {
                return this.operationInfoId;
            }

            public CotteePbServerVersion.GroupVersionInfo_Redis.Builder setOperationInfoId(int value) {
                this.presenceBits |= 2;
                this.operationInfoId = value;
                this.onChanged();
                return this;
            }

            public CotteePbServerVersion.GroupVersionInfo_Redis.Builder clearOperationInfoId() {
                this.presenceBits &= -3;
                this.operationInfoId = 0;
                this.onChanged();
                return this;
            }

            public boolean hasVersionInfoTime() {
                return (this.presenceBits & 4) == 4;
            }

            public long getVersionInfoTime() {
                return this.versionInfoTime;
            }

            public CotteePbServerVersion.GroupVersionInfo_Redis.Builder setVersionInfoTime(long value) {
                this.presenceBits |= 4;
                this.versionInfoTime = value;
                this.onChanged();
                return this;
            }

            public CotteePbServerVersion.GroupVersionInfo_Redis.Builder clearVersionInfoTime() {
                this.presenceBits &= -5;
                this.versionInfoTime = 0L;
                this.onChanged();
                return this;
            }
        }
    }

    public static final class RequestVersionInfo_Redis extends GeneratedMessageV3 implements RequestVersionInfo_RedisOrBuilder {
        private static final CotteePbServerVersion.RequestVersionInfo_Redis DEFAULT_INSTANCE;
        @Deprecated
        public static final Parser<RequestVersionInfo_Redis> PARSER;
        public static final int REQUESTVERSIONINFOTYPE_FIELD_NUMBER = 1;
        public static final int OPERATIONINFOID_FIELD_NUMBER = 2;
        public static final int VERSIONINFOTIME_FIELD_NUMBER = 3;
        private int requestVersionInfoTypeValue;
        private int operationInfoId;
        private long versionInfoTime;
        private byte memoizedIsInitialized = -1;
        private int presenceBits;

        private RequestVersionInfo_Redis(GeneratedMessageV3.Builder<?> builder) {
            super(builder);
        }

        private RequestVersionInfo_Redis() {
            this.requestVersionInfoTypeValue = 1;
            this.operationInfoId = 0;
            this.versionInfoTime = 0L;
        }

        @Override
        public final UnknownFieldSet getUnknownFields() {
            return this.unknownFields;
        }

        private RequestVersionInfo_Redis(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            this();
            if (extensionRegistry == null) {
                throw new NullPointerException();
            } else {
                UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder();
                boolean done = false;

                try {
                    while (!done) {
                        try {
                            int tag = input.readTag();
                            switch (tag) {
                                case 0:
                                    done = true;
                                    break;
                                case 8:
                                    int rawValue = input.readEnum();
                                    RequestVersionInfoType value = RequestVersionInfoType.valueOf(rawValue);
                                    if (value == null) {
                                        unknownFields.mergeVarintField(1, rawValue);
                                    } else {
                                        this.presenceBits |= 1;
                                        this.requestVersionInfoTypeValue = rawValue;
                                    }
                                    break;
                                case 16:
                                    this.presenceBits |= 2;
                                    this.operationInfoId = input.readUInt32();
                                    break;
                                case 24:
                                    this.presenceBits |= 4;
                                    this.versionInfoTime = input.readUInt64();
                                    break;
                                default:
                                    if (!this.parseUnknownField(input, unknownFields, extensionRegistry, tag)) {
                                        done = true;
                                    }
                            }
                        } catch (InvalidProtocolBufferException e) {
                            throw e.setUnfinishedMessage(this);
                        } catch (IOException e) {
                            throw (new InvalidProtocolBufferException(e)).setUnfinishedMessage(this);
                        }
                    }
                } finally {
                    this.unknownFields = unknownFields.build();
                    this.makeExtensionsImmutable();
                }

            }
        }

        public static final Descriptor getDescriptor() {
            return CotteePbServerVersion.requestVersionInfoDescriptor;
        }

        protected FieldAccessorTable internalGetFieldAccessorTable() {
            return CotteePbServerVersion.requestVersionInfoAccessorTable.ensureFieldAccessorsInitialized(CotteePbServerVersion.RequestVersionInfo_Redis.class, CotteePbServerVersion.RequestVersionInfo_Redis.Builder.class);
        }

        public boolean hasRequestVersionInfoType() {
            return (this.presenceBits & 1) == 1;
        }

        public RequestVersionInfoType getRequestVersionInfoType() {
            RequestVersionInfoType result = RequestVersionInfoType.valueOf(this.requestVersionInfoTypeValue);
            return result == null ? RequestVersionInfoType.CONTACT_ADD : result;
        }

        public boolean hasOperationInfoId() {
            return (this.presenceBits & 2) == 2;
        }

        public int getOperationInfoId() {
            return this.operationInfoId;
        }

        public boolean hasVersionInfoTime() {
            return (this.presenceBits & 4) == 4;
        }

        public long getVersionInfoTime() {
            return this.versionInfoTime;
        }

        public final boolean isInitialized() {
            byte isInitialized = this.memoizedIsInitialized;
            if (isInitialized == 1) {
                return true;
            } else if (isInitialized == 0) {
                return false;
            } else if (!this.hasRequestVersionInfoType()) {
                this.memoizedIsInitialized = 0;
                return false;
            } else if (!this.hasOperationInfoId()) {
                this.memoizedIsInitialized = 0;
                return false;
            } else {
                this.memoizedIsInitialized = 1;
                return true;
            }
        }

        public void writeTo(CodedOutputStream output) throws IOException {
            if ((this.presenceBits & 1) == 1) {
                output.writeEnum(1, this.requestVersionInfoTypeValue);
            }

            if ((this.presenceBits & 2) == 2) {
                output.writeUInt32(2, this.operationInfoId);
            }

            if ((this.presenceBits & 4) == 4) {
                output.writeUInt64(3, this.versionInfoTime);
            }

            this.unknownFields.writeTo(output);
        }

        public int getSerializedSize() {
            int size = this.memoizedSize;
            if (size != -1) {
                return size;
            } else {
                size = 0;
                if ((this.presenceBits & 1) == 1) {
                    size += CodedOutputStream.computeEnumSize(1, this.requestVersionInfoTypeValue);
                }

                if ((this.presenceBits & 2) == 2) {
                    size += CodedOutputStream.computeUInt32Size(2, this.operationInfoId);
                }

                if ((this.presenceBits & 4) == 4) {
                    size += CodedOutputStream.computeUInt64Size(3, this.versionInfoTime);
                }

                size += this.unknownFields.getSerializedSize();
                this.memoizedSize = size;
                return size;
            }
        }

        public boolean equals(Object obj) {
            if (obj == this) {
                return true;
            } else if (!(obj instanceof CotteePbServerVersion.RequestVersionInfo_Redis)) {
                return super.equals(obj);
            } else {
                CotteePbServerVersion.RequestVersionInfo_Redis other = (CotteePbServerVersion.RequestVersionInfo_Redis) obj;
                boolean result = this.hasRequestVersionInfoType() == other.hasRequestVersionInfoType();
                if (this.hasRequestVersionInfoType()) {
                    result = result && this.requestVersionInfoTypeValue == other.requestVersionInfoTypeValue;
                }

                result = result && this.hasOperationInfoId() == other.hasOperationInfoId();
                if (this.hasOperationInfoId()) {
                    result = result && this.getOperationInfoId() == other.getOperationInfoId();
                }

                result = result && this.hasVersionInfoTime() == other.hasVersionInfoTime();
                if (this.hasVersionInfoTime()) {
                    result = result && this.getVersionInfoTime() == other.getVersionInfoTime();
                }

                result = result && this.unknownFields.equals(other.unknownFields);
                return result;
            }
        }

        public int hashCode() {
            int hash = this.memoizedHashCode;
            if (hash != 0) {
                return hash;
            } else {
                hash = 779;
                hash += getDescriptor().hashCode();
                if (this.hasRequestVersionInfoType()) {
                    hash = hash * 37 + 1;
                    hash = hash * 53 + this.requestVersionInfoTypeValue;
                }

                if (this.hasOperationInfoId()) {
                    hash = hash * 37 + 2;
                    hash = hash * 53 + this.getOperationInfoId();
                }

                if (this.hasVersionInfoTime()) {
                    hash = hash * 37 + 3;
                    hash = hash * 53 + Internal.hashLong(this.getVersionInfoTime());
                }

                hash = hash * 29 + this.unknownFields.hashCode();
                this.memoizedHashCode = hash;
                return hash;
            }
        }

        public static CotteePbServerVersion.RequestVersionInfo_Redis parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
            return (CotteePbServerVersion.RequestVersionInfo_Redis) PARSER.parseFrom(data);
        }

        public static CotteePbServerVersion.RequestVersionInfo_Redis parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return (CotteePbServerVersion.RequestVersionInfo_Redis) PARSER.parseFrom(data, extensionRegistry);
        }

        public static CotteePbServerVersion.RequestVersionInfo_Redis parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return (CotteePbServerVersion.RequestVersionInfo_Redis) PARSER.parseFrom(data);
        }

        public static CotteePbServerVersion.RequestVersionInfo_Redis parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return (CotteePbServerVersion.RequestVersionInfo_Redis) PARSER.parseFrom(data, extensionRegistry);
        }

        public static CotteePbServerVersion.RequestVersionInfo_Redis parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return (CotteePbServerVersion.RequestVersionInfo_Redis) PARSER.parseFrom(data);
        }

        public static CotteePbServerVersion.RequestVersionInfo_Redis parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return (CotteePbServerVersion.RequestVersionInfo_Redis) PARSER.parseFrom(data, extensionRegistry);
        }

        public static CotteePbServerVersion.RequestVersionInfo_Redis parseFrom(InputStream input) throws IOException {
            return (CotteePbServerVersion.RequestVersionInfo_Redis) GeneratedMessageV3.parseWithIOException(PARSER, input);
        }

        public static CotteePbServerVersion.RequestVersionInfo_Redis parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return (CotteePbServerVersion.RequestVersionInfo_Redis) GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
        }

        public static CotteePbServerVersion.RequestVersionInfo_Redis parseDelimitedFrom(InputStream input) throws IOException {
            return (CotteePbServerVersion.RequestVersionInfo_Redis) GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input);
        }

        public static CotteePbServerVersion.RequestVersionInfo_Redis parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return (CotteePbServerVersion.RequestVersionInfo_Redis) GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input, extensionRegistry);
        }

        public static CotteePbServerVersion.RequestVersionInfo_Redis parseFrom(CodedInputStream input) throws IOException {
            return (CotteePbServerVersion.RequestVersionInfo_Redis) GeneratedMessageV3.parseWithIOException(PARSER, input);
        }

        public static CotteePbServerVersion.RequestVersionInfo_Redis parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return (CotteePbServerVersion.RequestVersionInfo_Redis) GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
        }

        public Builder newBuilderForType() {
            return newBuilder();
        }

        public static CotteePbServerVersion.RequestVersionInfo_Redis.Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        public static CotteePbServerVersion.RequestVersionInfo_Redis.Builder newBuilder(CotteePbServerVersion.RequestVersionInfo_Redis prototype) {
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        public Builder toBuilder() {
            return this == DEFAULT_INSTANCE ? new Builder() : (new Builder()).mergeFrom(this);
        }

        protected Builder newBuilderForType(BuilderParent parent) {
            Builder builder = new Builder(parent);
            return builder;
        }

        public static CotteePbServerVersion.RequestVersionInfo_Redis getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Parser<CotteePbServerVersion.RequestVersionInfo_Redis> parser() {
            return PARSER;
        }

        public Parser<CotteePbServerVersion.RequestVersionInfo_Redis> getParserForType() {
            return PARSER;
        }

        public CotteePbServerVersion.RequestVersionInfo_Redis getDefaultInstanceForType() {
            return DEFAULT_INSTANCE;
        }

        static {
            PARSER = new AbstractParser<RequestVersionInfo_Redis>() {
                public CotteePbServerVersion.RequestVersionInfo_Redis parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                    return new CotteePbServerVersion.RequestVersionInfo_Redis(input, extensionRegistry);
                }
            };
            DEFAULT_INSTANCE = new CotteePbServerVersion.RequestVersionInfo_Redis();
        }

        public static final class Builder extends GeneratedMessageV3.Builder<CotteePbServerVersion.RequestVersionInfo_Redis.Builder> implements CotteePbServerVersion.RequestVersionInfo_RedisOrBuilder {
            private int requestVersionInfoTypeValue;
            private int operationInfoId;
            private long versionInfoTime;
            private int presenceBits;

            public static final Descriptor getDescriptor() {
                return CotteePbServerVersion.requestVersionInfoDescriptor;
            }

            protected FieldAccessorTable internalGetFieldAccessorTable() {
                return CotteePbServerVersion.requestVersionInfoAccessorTable.ensureFieldAccessorsInitialized(CotteePbServerVersion.RequestVersionInfo_Redis.class, CotteePbServerVersion.RequestVersionInfo_Redis.Builder.class);
            }

            private Builder() {
                this.requestVersionInfoTypeValue = 1;
                this.maybeForceBuilderInitialization();
            }

            private Builder(BuilderParent parent) {
                super(parent);
                this.requestVersionInfoTypeValue = 1;
                this.maybeForceBuilderInitialization();
            }

            private void maybeForceBuilderInitialization() {
                if (CotteePbServerVersion.RequestVersionInfo_Redis.alwaysUseFieldBuilders) {
                    // no nested message fields, so no field builders to create
                }

            }

            public CotteePbServerVersion.RequestVersionInfo_Redis.Builder clear() {
                super.clear();
                this.requestVersionInfoTypeValue = 1;
                this.presenceBits &= -2;
                this.operationInfoId = 0;
                this.presenceBits &= -3;
                this.versionInfoTime = 0L;
                this.presenceBits &= -5;
                return this;
            }

            public Descriptor getDescriptorForType() {
                return CotteePbServerVersion.requestVersionInfoDescriptor;
            }

            public CotteePbServerVersion.RequestVersionInfo_Redis getDefaultInstanceForType() {
                return CotteePbServerVersion.RequestVersionInfo_Redis.getDefaultInstance();
            }

            public CotteePbServerVersion.RequestVersionInfo_Redis build() {
                CotteePbServerVersion.RequestVersionInfo_Redis result = this.buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                } else {
                    return result;
                }
            }

            public CotteePbServerVersion.RequestVersionInfo_Redis buildPartial() {
                CotteePbServerVersion.RequestVersionInfo_Redis result = new CotteePbServerVersion.RequestVersionInfo_Redis(this);
                int from_bitField0_ = this.presenceBits;
                int to_bitField0_ = 0;
                if ((from_bitField0_ & 1) == 1) {
                    to_bitField0_ |= 1;
                }

                result.requestVersionInfoTypeValue = this.requestVersionInfoTypeValue;
                if ((from_bitField0_ & 2) == 2) {
                    to_bitField0_ |= 2;
                }

                result.operationInfoId = this.operationInfoId;
                if ((from_bitField0_ & 4) == 4) {
                    to_bitField0_ |= 4;
                }

                result.versionInfoTime = this.versionInfoTime;
                result.presenceBits = to_bitField0_;
                this.onBuilt();
                return result;
            }

            public CotteePbServerVersion.RequestVersionInfo_Redis.Builder clone() {
                return (CotteePbServerVersion.RequestVersionInfo_Redis.Builder) super.clone();
            }

            public CotteePbServerVersion.RequestVersionInfo_Redis.Builder setField(FieldDescriptor field, Object value) {
                return (CotteePbServerVersion.RequestVersionInfo_Redis.Builder) super.setField(field, value);
            }

            public CotteePbServerVersion.RequestVersionInfo_Redis.Builder clearField(FieldDescriptor field) {
                return (CotteePbServerVersion.RequestVersionInfo_Redis.Builder) super.clearField(field);
            }

            public CotteePbServerVersion.RequestVersionInfo_Redis.Builder clearOneof(OneofDescriptor oneof) {
                return (CotteePbServerVersion.RequestVersionInfo_Redis.Builder) super.clearOneof(oneof);
            }

            public CotteePbServerVersion.RequestVersionInfo_Redis.Builder setRepeatedField(FieldDescriptor field, int index, Object value) {
                return (CotteePbServerVersion.RequestVersionInfo_Redis.Builder) super.setRepeatedField(field, index, value);
            }

            public CotteePbServerVersion.RequestVersionInfo_Redis.Builder addRepeatedField(FieldDescriptor field, Object value) {
                return (CotteePbServerVersion.RequestVersionInfo_Redis.Builder) super.addRepeatedField(field, value);
            }

            public final CotteePbServerVersion.RequestVersionInfo_Redis.Builder setUnknownFields(UnknownFieldSet fields) {
                return super.setUnknownFields(fields);
            }

            public final CotteePbServerVersion.RequestVersionInfo_Redis.Builder mergeUnknownFields(UnknownFieldSet fields) {
                return super.mergeUnknownFields(fields);
            }

            public CotteePbServerVersion.RequestVersionInfo_Redis.Builder mergeFrom(Message other) {
                if (other instanceof CotteePbServerVersion.RequestVersionInfo_Redis) {
                    return this.mergeFrom((CotteePbServerVersion.RequestVersionInfo_Redis) other);
                } else {
                    super.mergeFrom(other);
                    return this;
                }
            }

            public CotteePbServerVersion.RequestVersionInfo_Redis.Builder mergeFrom(CotteePbServerVersion.RequestVersionInfo_Redis other) {
                if (other == CotteePbServerVersion.RequestVersionInfo_Redis.getDefaultInstance()) {
                    return this;
                } else {
                    if (other.hasRequestVersionInfoType()) {
                        this.setRequestVersionInfoType(other.getRequestVersionInfoType());
                    }

                    if (other.hasOperationInfoId()) {
                        this.setOperationInfoId(other.getOperationInfoId());
                    }

                    if (other.hasVersionInfoTime()) {
                        this.setVersionInfoTime(other.getVersionInfoTime());
                    }

                    this.mergeUnknownFields(other.unknownFields);
                    this.onChanged();
                    return this;
                }
            }

            public final boolean isInitialized() {
                if (!this.hasRequestVersionInfoType()) {
                    return false;
                } else if (!this.hasOperationInfoId()) {
                    return false;
                } else {
                    return true;
                }
            }

            public CotteePbServerVersion.RequestVersionInfo_Redis.Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
                CotteePbServerVersion.RequestVersionInfo_Redis parsedMessage = null;

                try {
                    parsedMessage = (CotteePbServerVersion.RequestVersionInfo_Redis) CotteePbServerVersion.RequestVersionInfo_Redis.PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    parsedMessage = (CotteePbServerVersion.RequestVersionInfo_Redis) e.getUnfinishedMessage();
                    throw e.unwrapIOException();
                } finally {
                    if (parsedMessage != null) {
                        this.mergeFrom(parsedMessage);
                    }

                }

                return this;
            }

            public boolean hasRequestVersionInfoType() {
                return (this.presenceBits & 1) == 1;
            }

            public RequestVersionInfoType getRequestVersionInfoType() {
                RequestVersionInfoType result = RequestVersionInfoType.valueOf(this.requestVersionInfoTypeValue);
                return result == null ? RequestVersionInfoType.CONTACT_ADD : result;
            }

            public CotteePbServerVersion.RequestVersionInfo_Redis.Builder setRequestVersionInfoType(RequestVersionInfoType value) {
                if (value == null) {
                    throw new NullPointerException();
                } else {
                    this.presenceBits |= 1;
                    this.requestVersionInfoTypeValue = value.getNumber();
                    this.onChanged();
                    return this;
                }
            }

            public CotteePbServerVersion.RequestVersionInfo_Redis.Builder clearRequestVersionInfoType() {
                this.presenceBits &= -2;
                this.requestVersionInfoTypeValue = 1;
                this.onChanged();
                return this;
            }

            public boolean hasOperationInfoId() {
                return (this.presenceBits & 2) == 2;
            }

            public int getOperationInfoId() {
                return this.operationInfoId;
            }

            public CotteePbServerVersion.RequestVersionInfo_Redis.Builder setOperationInfoId(int value) {
                this.presenceBits |= 2;
                this.operationInfoId = value;
                this.onChanged();
                return this;
            }

            public CotteePbServerVersion.RequestVersionInfo_Redis.Builder clearOperationInfoId() {
                this.presenceBits &= -3;
                this.operationInfoId = 0;
                this.onChanged();
                return this;
            }

            public boolean hasVersionInfoTime() {
                return (this.presenceBits & 4) == 4;
            }

            public long getVersionInfoTime() {
                return this.versionInfoTime;
            }

            public CotteePbServerVersion.RequestVersionInfo_Redis.Builder setVersionInfoTime(long value) {
                this.presenceBits |= 4;
                this.versionInfoTime = value;
                this.onChanged();
                return this;
            }

            public CotteePbServerVersion.RequestVersionInfo_Redis.Builder clearVersionInfoTime() {
                this.presenceBits &= -5;
                this.versionInfoTime = 0L;
                this.onChanged();
                return this;
            }
        }
    }
}
