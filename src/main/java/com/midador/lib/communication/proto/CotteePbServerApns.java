package com.midador.lib.communication.proto;

import com.google.protobuf.AbstractMessage;
import com.google.protobuf.AbstractParser;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistry;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageV3;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;
import com.google.protobuf.MessageOrBuilder;
import com.google.protobuf.Parser;
import com.google.protobuf.SingleFieldBuilderV3;
import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

public final class CotteePbServerApns {
    private static final Descriptors.Descriptor pushMessageADescriptor;
    private static final GeneratedMessageV3.FieldAccessorTable pushMessageAFieldAccessorTable;
    private static final Descriptors.Descriptor pushMessageRDescriptor;
    private static final GeneratedMessageV3.FieldAccessorTable pushMessageRFieldAccessorTable;
    private static Descriptors.FileDescriptor fileDescriptor;

    static {
        String[] descriptorData = {"\n\u001aCotteePb.Server.apns.proto\u0012\rTransferModel\u001a\u0019CotteePb.BaseDefine.proto\u001a\u0013CotteePb.Enum.proto\"x\n\fPushMessageA\u0012\u000e\n\u0006userId\u0018\u0001 \u0002(\r\u0012\u0013\n\u000bpushMessage\u0018\u0002 \u0002(\t\u00123\n\rmsgSourceType\u0018\u0003 \u0002(\u000e2\u001c.TransferModel.MsgSourceType\u0012\u000e\n\u0006fromId\u0018\u0004 \u0002(\r\"I\n\fPushMessageR\u0012)\n\brMessage\u0018\u0001 \u0002(\u000b2\u0017.TransferModel.RMessage\u0012\u000e\n\u0006userId\u0018\u0002 \u0002(\rB\u0005\u00a2\u0002\u0002CT"};
        Descriptors.FileDescriptor.InternalDescriptorAssigner assigner = new Descriptors.FileDescriptor.InternalDescriptorAssigner() {
            @Override
            public ExtensionRegistry assignDescriptors(Descriptors.FileDescriptor root) {
                CotteePbServerApns.fileDescriptor = root;
                return null;
            }
        };

        Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(descriptorData, new Descriptors.FileDescriptor[]{CotteePbBaseDefine.getDescriptor(), CotteePbEnum.getDescriptor()}, assigner);
        pushMessageADescriptor = getDescriptor().getMessageTypes().get(0);
        pushMessageAFieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(pushMessageADescriptor, new String[]{"UserId", "PushMessage", "MsgSourceType", "FromId"});
        pushMessageRDescriptor = getDescriptor().getMessageTypes().get(1);
        pushMessageRFieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(pushMessageRDescriptor, new String[]{"RMessage", "UserId"});
        CotteePbBaseDefine.getDescriptor();
        CotteePbEnum.getDescriptor();
    }

    private CotteePbServerApns() {
    }

    public static void registerAllExtensions(ExtensionRegistryLite registry) {
    }

    public static void registerAllExtensions(ExtensionRegistry registry) {
        registerAllExtensions((ExtensionRegistryLite) registry);
    }

    public static Descriptors.FileDescriptor getDescriptor() {
        return fileDescriptor;
    }

    public static final class PushMessageR extends GeneratedMessageV3 implements PushMessageROrBuilder {
        public static final int RMESSAGE_FIELD_NUMBER = 1;
        public static final int USERID_FIELD_NUMBER = 2;
        private static final PushMessageR defaultInstance = new PushMessageR();
        @Deprecated
        public static final Parser<PushMessageR> PARSER = new AbstractParser<PushMessageR>() {
            @Override
            public PushMessageR parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                return new PushMessageR(input, extensionRegistry);
            }
        };
        private int bitField;
        private byte memoizedIsInitialized;
        private CotteePbBaseDefine.RMessage rMessage;
        private int userId;

        private PushMessageR(GeneratedMessageV3.Builder<?> builder) {
            super(builder);
            this.memoizedIsInitialized = (byte) -1;
        }

        private PushMessageR() {
            this.memoizedIsInitialized = (byte) -1;
            this.userId = 0;
        }

        @Override
        protected Message.Builder newBuilderForType(GeneratedMessageV3.BuilderParent parent) {
            return createBuilder(parent);
        }

        protected Builder createBuilder(GeneratedMessageV3.BuilderParent parent) {
            return new Builder(parent);
        }

        @Override
        public final UnknownFieldSet getUnknownFields() {
            return this.unknownFields;
        }

        private PushMessageR(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            this();
            CotteePbBaseDefine.RMessage.Builder subBuilder;
            if (extensionRegistry == null) {
                throw new NullPointerException();
            }
            UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder();
            boolean done = false;
            try {
                while (!done) {
                    try {
                        int tag = input.readTag();
                        if (tag == 0) {
                            done = true;
                        } else if (tag == 10) {
                            if ((this.bitField & 1) == 1) {
                                subBuilder = this.rMessage.toBuilder();
                            } else {
                                subBuilder = null;
                            }
                            this.rMessage = input.readMessage(CotteePbBaseDefine.RMessage.PARSER, extensionRegistry);
                            if (subBuilder != null) {
                                subBuilder.mergeFrom(this.rMessage);
                                this.rMessage = subBuilder.buildPartial();
                            }
                            this.bitField |= 1;
                        } else if (tag == 16) {
                            this.bitField |= 2;
                            this.userId = input.readUInt32();
                        } else if (!parseUnknownField(input, unknownFields, extensionRegistry, tag)) {
                            done = true;
                        }
                    } catch (InvalidProtocolBufferException e) {
                        throw e.setUnfinishedMessage(this);
                    } catch (IOException e2) {
                        throw new InvalidProtocolBufferException(e2).setUnfinishedMessage(this);
                    }
                }
            } finally {
                this.unknownFields = unknownFields.build();
                makeExtensionsImmutable();
            }
        }

        public static final Descriptors.Descriptor getDescriptor() {
            return CotteePbServerApns.pushMessageRDescriptor;
        }

        @Override
        protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
            return CotteePbServerApns.pushMessageRFieldAccessorTable.ensureFieldAccessorsInitialized(PushMessageR.class, Builder.class);
        }

        @Override
        public boolean hasRMessage() {
            return (this.bitField & 1) == 1;
        }

        @Override
        public CotteePbBaseDefine.RMessage getRMessage() {
            return this.rMessage == null ? CotteePbBaseDefine.RMessage.getDefaultInstance() : this.rMessage;
        }

        @Override
        public CotteePbBaseDefine.RMessageOrBuilder getRMessageOrBuilder() {
            return this.rMessage == null ? CotteePbBaseDefine.RMessage.getDefaultInstance() : this.rMessage;
        }

        @Override
        public boolean hasUserId() {
            return (this.bitField & 2) == 2;
        }

        @Override
        public int getUserId() {
            return this.userId;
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
                this.memoizedIsInitialized = (byte) 0;
                return false;
            } else if (!hasUserId()) {
                this.memoizedIsInitialized = (byte) 0;
                return false;
            } else {
                this.memoizedIsInitialized = (byte) 1;
                return true;
            }
        }

        @Override
        public void writeTo(CodedOutputStream output) throws IOException {
            if ((this.bitField & 1) == 1) {
                output.writeMessage(1, getRMessage());
            }
            if ((this.bitField & 2) == 2) {
                output.writeUInt32(2, this.userId);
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
            if ((this.bitField & 1) == 1) {
                size2 = 0 + CodedOutputStream.computeMessageSize(1, getRMessage());
            }
            if ((this.bitField & 2) == 2) {
                size2 += CodedOutputStream.computeUInt32Size(2, this.userId);
            }
            int size3 = size2 + this.unknownFields.getSerializedSize();
            this.memoizedSize = size3;
            return size3;
        }

        @Override
        public boolean equals(Object obj) {
            if (obj == this) {
                return true;
            }
            if (!(obj instanceof PushMessageR)) {
                return super.equals(obj);
            }
            PushMessageR other = (PushMessageR) obj;
            boolean result = hasRMessage() == other.hasRMessage();
            if (hasRMessage()) {
                result = result && getRMessage().equals(other.getRMessage());
            }
            boolean result2 = result && hasUserId() == other.hasUserId();
            if (hasUserId()) {
                result2 = result2 && getUserId() == other.getUserId();
            }
            return result2 && this.unknownFields.equals(other.unknownFields);
        }

        @Override
        public int hashCode() {
            int hash = this.memoizedHashCode;
            if (hash != 0) {
                return hash;
            }
            int hash2 = (19 * 41) + getDescriptor().hashCode();
            if (hasRMessage()) {
                int hash3 = (hash2 * 37) + 1;
                hash2 = (hash3 * 53) + getRMessage().hashCode();
            }
            if (hasUserId()) {
                int hash4 = (hash2 * 37) + 2;
                hash2 = (hash4 * 53) + getUserId();
            }
            int hash5 = (hash2 * 29) + this.unknownFields.hashCode();
            this.memoizedHashCode = hash5;
            return hash5;
        }

        public static PushMessageR parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static PushMessageR parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static PushMessageR parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static PushMessageR parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static PushMessageR parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static PushMessageR parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static PushMessageR parseFrom(InputStream input) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input);
        }

        public static PushMessageR parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
        }

        public static PushMessageR parseDelimitedFrom(InputStream input) throws IOException {
            return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input);
        }

        public static PushMessageR parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input, extensionRegistry);
        }

        public static PushMessageR parseFrom(CodedInputStream input) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input);
        }

        public static PushMessageR parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
        }

        @Override
        public Builder newBuilderForType() {
            return newBuilder();
        }

        public static Builder newBuilder() {
            return defaultInstance.toBuilder();
        }

        public static Builder newBuilder(PushMessageR prototype) {
            return defaultInstance.toBuilder().mergeFrom(prototype);
        }

        @Override
        public Builder toBuilder() {
            return this == defaultInstance ? new Builder() : new Builder().mergeFrom(this);
        }

        public static PushMessageR getDefaultInstance() {
            return defaultInstance;
        }

        @Override
        public PushMessageR getDefaultInstanceForType() {
            return defaultInstance;
        }

        public static Parser<PushMessageR> parser() {
            return PARSER;
        }

        @Override
        public Parser<PushMessageR> getParserForType() {
            return PARSER;
        }

        public static final class Builder extends GeneratedMessageV3.Builder<Builder> implements PushMessageROrBuilder {
            private int bitField;
            private SingleFieldBuilderV3<CotteePbBaseDefine.RMessage, CotteePbBaseDefine.RMessage.Builder, CotteePbBaseDefine.RMessageOrBuilder> rMessageBuilder_;
            private CotteePbBaseDefine.RMessage rMessage = null;
            private int userId;

            public static final Descriptors.Descriptor getDescriptor() {
                return CotteePbServerApns.pushMessageRDescriptor;
            }

            @Override
            protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
                return CotteePbServerApns.pushMessageRFieldAccessorTable.ensureFieldAccessorsInitialized(PushMessageR.class, Builder.class);
            }

            private Builder() {
                maybeForceBuilderInitialization();
            }

            private Builder(GeneratedMessageV3.BuilderParent parent) {
                super(parent);
                maybeForceBuilderInitialization();
            }

            private void maybeForceBuilderInitialization() {
                if (GeneratedMessageV3.alwaysUseFieldBuilders) {
                    getRMessageFieldBuilder();
                }
            }

            @Override
            public Builder clear() {
                super.clear();
                SingleFieldBuilderV3<CotteePbBaseDefine.RMessage, CotteePbBaseDefine.RMessage.Builder, CotteePbBaseDefine.RMessageOrBuilder> singleFieldBuilderV3 = this.rMessageBuilder_;
                if (singleFieldBuilderV3 == null) {
                    this.rMessage = null;
                } else {
                    singleFieldBuilderV3.clear();
                }
                this.bitField &= -2;
                this.userId = 0;
                this.bitField &= -3;
                return this;
            }

            @Override
            public Builder clone() {
                return (Builder) super.clone();
            }

            @Override
            public Builder setField(Descriptors.FieldDescriptor field, Object value) {
                return (Builder) super.setField(field, value);
            }

            @Override
            public Builder clearField(Descriptors.FieldDescriptor field) {
                return (Builder) super.clearField(field);
            }

            @Override
            public Builder clearOneof(Descriptors.OneofDescriptor oneof) {
                return (Builder) super.clearOneof(oneof);
            }

            @Override
            public Builder setRepeatedField(Descriptors.FieldDescriptor field, int index, Object value) {
                return (Builder) super.setRepeatedField(field, index, value);
            }

            @Override
            public Builder addRepeatedField(Descriptors.FieldDescriptor field, Object value) {
                return (Builder) super.addRepeatedField(field, value);
            }

            @Override
            public Descriptors.Descriptor getDescriptorForType() {
                return CotteePbServerApns.pushMessageRDescriptor;
            }

            @Override
            public PushMessageR getDefaultInstanceForType() {
                return PushMessageR.getDefaultInstance();
            }

            @Override
            public PushMessageR build() {
                PushMessageR result = buildPartial();
                if (result.isInitialized()) {
                    return result;
                }
                throw AbstractMessage.Builder.newUninitializedMessageException(result);
            }

            @Override
            public PushMessageR buildPartial() {
                PushMessageR result = new PushMessageR(this);
                int from_bitField = this.bitField;
                int to_bitField = 0;
                if ((from_bitField & 1) == 1) {
                    to_bitField = 0 | 1;
                }
                SingleFieldBuilderV3<CotteePbBaseDefine.RMessage, CotteePbBaseDefine.RMessage.Builder, CotteePbBaseDefine.RMessageOrBuilder> singleFieldBuilderV3 = this.rMessageBuilder_;
                if (singleFieldBuilderV3 == null) {
                    result.rMessage = this.rMessage;
                } else {
                    result.rMessage = singleFieldBuilderV3.build();
                }
                if ((from_bitField & 2) == 2) {
                    to_bitField |= 2;
                }
                result.userId = this.userId;
                result.bitField = to_bitField;
                onBuilt();
                return result;
            }

            @Override
            public Builder mergeFrom(Message other) {
                if (other instanceof PushMessageR) {
                    return mergeFrom((PushMessageR) other);
                }
                super.mergeFrom(other);
                return this;
            }

            public Builder mergeFrom(PushMessageR other) {
                if (other == PushMessageR.getDefaultInstance()) {
                    return this;
                }
                if (other.hasRMessage()) {
                    mergeRMessage(other.getRMessage());
                }
                if (other.hasUserId()) {
                    setUserId(other.getUserId());
                }
                mergeUnknownFields(other.unknownFields);
                onChanged();
                return this;
            }

            @Override
            public Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
                PushMessageR parsedMessage = null;
                try {
                    parsedMessage = PushMessageR.PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    parsedMessage = (PushMessageR) e.getUnfinishedMessage();
                    throw e.unwrapIOException();
                } finally {
                    if (parsedMessage != null) {
                        mergeFrom(parsedMessage);
                    }
                }
                return this;
            }

            @Override
            public boolean hasRMessage() {
                return (this.bitField & 1) == 1;
            }

            @Override
            public CotteePbBaseDefine.RMessage getRMessage() {
                SingleFieldBuilderV3<CotteePbBaseDefine.RMessage, CotteePbBaseDefine.RMessage.Builder, CotteePbBaseDefine.RMessageOrBuilder> singleFieldBuilderV3 = this.rMessageBuilder_;
                if (singleFieldBuilderV3 == null) {
                    return this.rMessage == null ? CotteePbBaseDefine.RMessage.getDefaultInstance() : this.rMessage;
                } else {
                    return singleFieldBuilderV3.getMessage();
                }
            }

            public Builder setRMessage(CotteePbBaseDefine.RMessage value) {
                SingleFieldBuilderV3<CotteePbBaseDefine.RMessage, CotteePbBaseDefine.RMessage.Builder, CotteePbBaseDefine.RMessageOrBuilder> singleFieldBuilderV3 = this.rMessageBuilder_;
                if (singleFieldBuilderV3 == null) {
                    if (value != null) {
                        this.rMessage = value;
                        onChanged();
                    } else {
                        throw new NullPointerException();
                    }
                } else {
                    singleFieldBuilderV3.setMessage(value);
                }
                this.bitField |= 1;
                return this;
            }

            public Builder setRMessage(CotteePbBaseDefine.RMessage.Builder builderForValue) {
                SingleFieldBuilderV3<CotteePbBaseDefine.RMessage, CotteePbBaseDefine.RMessage.Builder, CotteePbBaseDefine.RMessageOrBuilder> singleFieldBuilderV3 = this.rMessageBuilder_;
                if (singleFieldBuilderV3 == null) {
                    this.rMessage = builderForValue.build();
                    onChanged();
                } else {
                    singleFieldBuilderV3.setMessage(builderForValue.build());
                }
                this.bitField |= 1;
                return this;
            }

            public Builder mergeRMessage(CotteePbBaseDefine.RMessage value) {
                SingleFieldBuilderV3<CotteePbBaseDefine.RMessage, CotteePbBaseDefine.RMessage.Builder, CotteePbBaseDefine.RMessageOrBuilder> singleFieldBuilderV3 = this.rMessageBuilder_;
                if (singleFieldBuilderV3 == null) {
                    if ((this.bitField & 1) != 1 || this.rMessage == null || this.rMessage == CotteePbBaseDefine.RMessage.getDefaultInstance()) {
                        this.rMessage = value;
                    } else {
                        this.rMessage = CotteePbBaseDefine.RMessage.newBuilder(this.rMessage).mergeFrom(value).buildPartial();
                    }
                    onChanged();
                } else {
                    singleFieldBuilderV3.mergeFrom(value);
                }
                this.bitField |= 1;
                return this;
            }

            public Builder clearRMessage() {
                SingleFieldBuilderV3<CotteePbBaseDefine.RMessage, CotteePbBaseDefine.RMessage.Builder, CotteePbBaseDefine.RMessageOrBuilder> singleFieldBuilderV3 = this.rMessageBuilder_;
                if (singleFieldBuilderV3 == null) {
                    this.rMessage = null;
                    onChanged();
                } else {
                    singleFieldBuilderV3.clear();
                }
                this.bitField &= -2;
                return this;
            }

            public CotteePbBaseDefine.RMessage.Builder getRMessageBuilder() {
                this.bitField |= 1;
                onChanged();
                return getRMessageFieldBuilder().getBuilder();
            }

            @Override
            public CotteePbBaseDefine.RMessageOrBuilder getRMessageOrBuilder() {
                SingleFieldBuilderV3<CotteePbBaseDefine.RMessage, CotteePbBaseDefine.RMessage.Builder, CotteePbBaseDefine.RMessageOrBuilder> singleFieldBuilderV3 = this.rMessageBuilder_;
                if (singleFieldBuilderV3 != null) {
                    return singleFieldBuilderV3.getMessageOrBuilder();
                }
                return this.rMessage == null ? CotteePbBaseDefine.RMessage.getDefaultInstance() : this.rMessage;
            }

            private SingleFieldBuilderV3<CotteePbBaseDefine.RMessage, CotteePbBaseDefine.RMessage.Builder, CotteePbBaseDefine.RMessageOrBuilder> getRMessageFieldBuilder() {
                if (this.rMessageBuilder_ == null) {
                    this.rMessageBuilder_ = new SingleFieldBuilderV3<>(getRMessage(), getParentForChildren(), isClean());
                    this.rMessage = null;
                }
                return this.rMessageBuilder_;
            }

            @Override
            public boolean hasUserId() {
                return (this.bitField & 2) == 2;
            }

            @Override
            public int getUserId() {
                return this.userId;
            }

            public Builder setUserId(int value) {
                this.bitField |= 2;
                this.userId = value;
                onChanged();
                return this;
            }

            public Builder clearUserId() {
                this.bitField &= -3;
                this.userId = 0;
                onChanged();
                return this;
            }

            @Override
            public final Builder setUnknownFields(UnknownFieldSet unknownFields) {
                return (Builder) super.setUnknownFields(unknownFields);
            }

            @Override
            public final Builder mergeUnknownFields(UnknownFieldSet unknownFields) {
                return (Builder) super.mergeUnknownFields(unknownFields);
            }
        }
    }

    public interface PushMessageROrBuilder extends MessageOrBuilder {
        CotteePbBaseDefine.RMessage getRMessage();

        CotteePbBaseDefine.RMessageOrBuilder getRMessageOrBuilder();

        int getUserId();

        boolean hasRMessage();

        boolean hasUserId();
    }

    public static final class PushMessageA extends GeneratedMessageV3 implements PushMessageAOrBuilder {
        public static final int FROMID_FIELD_NUMBER = 4;
        public static final int MSGSOURCETYPE_FIELD_NUMBER = 3;
        public static final int PUSHMESSAGE_FIELD_NUMBER = 2;
        public static final int USERID_FIELD_NUMBER = 1;
        private static final PushMessageA defaultInstance = new PushMessageA();
        @Deprecated
        public static final Parser<PushMessageA> PARSER = new AbstractParser<PushMessageA>() {
            @Override
            public PushMessageA parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                return new PushMessageA(input, extensionRegistry);
            }
        };
        private int bitField;
        private int fromId;
        private byte memoizedIsInitialized;
        private int msgSourceType;
        private volatile Object pushMessage;
        private int userId;

        private PushMessageA(GeneratedMessageV3.Builder<?> builder) {
            super(builder);
            this.memoizedIsInitialized = (byte) -1;
        }

        private PushMessageA() {
            this.memoizedIsInitialized = (byte) -1;
            this.userId = 0;
            this.pushMessage = "";
            this.msgSourceType = 1;
            this.fromId = 0;
        }

        @Override
        protected Message.Builder newBuilderForType(GeneratedMessageV3.BuilderParent parent) {
            return createBuilder(parent);
        }

        protected Builder createBuilder(GeneratedMessageV3.BuilderParent parent) {
            return new Builder(parent);
        }

        @Override
        public final UnknownFieldSet getUnknownFields() {
            return this.unknownFields;
        }

        private PushMessageA(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            this();
            if (extensionRegistry == null) {
                throw new NullPointerException();
            }
            UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder();
            boolean done = false;
            try {
                while (!done) {
                    try {
                        int tag = input.readTag();
                        if (tag == 0) {
                            done = true;
                        } else if (tag == 8) {
                            this.bitField |= 1;
                            this.userId = input.readUInt32();
                        } else if (tag == 18) {
                            ByteString bs = input.readBytes();
                            this.bitField |= 2;
                            this.pushMessage = bs;
                        } else if (tag == 24) {
                            int rawValue = input.readEnum();
                            CotteePbEnum.MsgSourceType value = CotteePbEnum.MsgSourceType.valueOf(rawValue);
                            if (value == null) {
                                unknownFields.mergeVarintField(3, rawValue);
                            } else {
                                this.bitField |= 4;
                                this.msgSourceType = rawValue;
                            }
                        } else if (tag == 32) {
                            this.bitField |= 8;
                            this.fromId = input.readUInt32();
                        } else if (!parseUnknownField(input, unknownFields, extensionRegistry, tag)) {
                            done = true;
                        }
                    } catch (InvalidProtocolBufferException e) {
                        throw e.setUnfinishedMessage(this);
                    } catch (IOException e2) {
                        throw new InvalidProtocolBufferException(e2).setUnfinishedMessage(this);
                    }
                }
            } finally {
                this.unknownFields = unknownFields.build();
                makeExtensionsImmutable();
            }
        }

        public static final Descriptors.Descriptor getDescriptor() {
            return CotteePbServerApns.pushMessageADescriptor;
        }

        @Override
        protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
            return CotteePbServerApns.pushMessageAFieldAccessorTable.ensureFieldAccessorsInitialized(PushMessageA.class, Builder.class);
        }

        @Override
        public boolean hasUserId() {
            return (this.bitField & 1) == 1;
        }

        @Override
        public int getUserId() {
            return this.userId;
        }

        @Override
        public boolean hasPushMessage() {
            return (this.bitField & 2) == 2;
        }

        @Override
        public String getPushMessage() {
            Object ref = this.pushMessage;
            if (ref instanceof String) {
                return (String) ref;
            }
            ByteString bs = (ByteString) ref;
            String s = bs.toStringUtf8();
            if (bs.isValidUtf8()) {
                this.pushMessage = s;
            }
            return s;
        }

        @Override
        public ByteString getPushMessageBytes() {
            Object ref = this.pushMessage;
            if (ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8((String) ref);
                this.pushMessage = b;
                return b;
            }
            return (ByteString) ref;
        }

        @Override
        public boolean hasMsgSourceType() {
            return (this.bitField & 4) == 4;
        }

        @Override
        public CotteePbEnum.MsgSourceType getMsgSourceType() {
            CotteePbEnum.MsgSourceType result = CotteePbEnum.MsgSourceType.valueOf(this.msgSourceType);
            return result == null ? CotteePbEnum.MsgSourceType.SYSTEM : result;
        }

        @Override
        public boolean hasFromId() {
            return (this.bitField & 8) == 8;
        }

        @Override
        public int getFromId() {
            return this.fromId;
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
            if (!hasUserId()) {
                this.memoizedIsInitialized = (byte) 0;
                return false;
            } else if (!hasPushMessage()) {
                this.memoizedIsInitialized = (byte) 0;
                return false;
            } else if (!hasMsgSourceType()) {
                this.memoizedIsInitialized = (byte) 0;
                return false;
            } else if (!hasFromId()) {
                this.memoizedIsInitialized = (byte) 0;
                return false;
            } else {
                this.memoizedIsInitialized = (byte) 1;
                return true;
            }
        }

        @Override
        public void writeTo(CodedOutputStream output) throws IOException {
            if ((this.bitField & 1) == 1) {
                output.writeUInt32(1, this.userId);
            }
            if ((this.bitField & 2) == 2) {
                GeneratedMessageV3.writeString(output, 2, this.pushMessage);
            }
            if ((this.bitField & 4) == 4) {
                output.writeEnum(3, this.msgSourceType);
            }
            if ((this.bitField & 8) == 8) {
                output.writeUInt32(4, this.fromId);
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
            if ((this.bitField & 1) == 1) {
                size2 = 0 + CodedOutputStream.computeUInt32Size(1, this.userId);
            }
            if ((this.bitField & 2) == 2) {
                size2 += GeneratedMessageV3.computeStringSize(2, this.pushMessage);
            }
            if ((this.bitField & 4) == 4) {
                size2 += CodedOutputStream.computeEnumSize(3, this.msgSourceType);
            }
            if ((this.bitField & 8) == 8) {
                size2 += CodedOutputStream.computeUInt32Size(4, this.fromId);
            }
            int size3 = size2 + this.unknownFields.getSerializedSize();
            this.memoizedSize = size3;
            return size3;
        }

        @Override
        public boolean equals(Object obj) {
            if (obj == this) {
                return true;
            }
            if (!(obj instanceof PushMessageA)) {
                return super.equals(obj);
            }
            PushMessageA other = (PushMessageA) obj;
            boolean result = hasUserId() == other.hasUserId();
            if (hasUserId()) {
                result = result && getUserId() == other.getUserId();
            }
            boolean result2 = result && hasPushMessage() == other.hasPushMessage();
            if (hasPushMessage()) {
                result2 = result2 && getPushMessage().equals(other.getPushMessage());
            }
            boolean result3 = result2 && hasMsgSourceType() == other.hasMsgSourceType();
            if (hasMsgSourceType()) {
                result3 = result3 && this.msgSourceType == other.msgSourceType;
            }
            boolean result4 = result3 && hasFromId() == other.hasFromId();
            if (hasFromId()) {
                result4 = result4 && getFromId() == other.getFromId();
            }
            return result4 && this.unknownFields.equals(other.unknownFields);
        }

        @Override
        public int hashCode() {
            int hash = this.memoizedHashCode;
            if (hash != 0) {
                return hash;
            }
            int hash2 = (19 * 41) + getDescriptor().hashCode();
            if (hasUserId()) {
                int hash3 = (hash2 * 37) + 1;
                hash2 = (hash3 * 53) + getUserId();
            }
            if (hasPushMessage()) {
                int hash4 = (hash2 * 37) + 2;
                hash2 = (hash4 * 53) + getPushMessage().hashCode();
            }
            if (hasMsgSourceType()) {
                int hash5 = (hash2 * 37) + 3;
                hash2 = (hash5 * 53) + this.msgSourceType;
            }
            if (hasFromId()) {
                int hash6 = (hash2 * 37) + 4;
                hash2 = (hash6 * 53) + getFromId();
            }
            int hash7 = (hash2 * 29) + this.unknownFields.hashCode();
            this.memoizedHashCode = hash7;
            return hash7;
        }

        public static PushMessageA parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static PushMessageA parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static PushMessageA parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static PushMessageA parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static PushMessageA parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static PushMessageA parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static PushMessageA parseFrom(InputStream input) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input);
        }

        public static PushMessageA parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
        }

        public static PushMessageA parseDelimitedFrom(InputStream input) throws IOException {
            return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input);
        }

        public static PushMessageA parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input, extensionRegistry);
        }

        public static PushMessageA parseFrom(CodedInputStream input) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input);
        }

        public static PushMessageA parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
        }

        @Override
        public Builder newBuilderForType() {
            return newBuilder();
        }

        public static Builder newBuilder() {
            return defaultInstance.toBuilder();
        }

        public static Builder newBuilder(PushMessageA prototype) {
            return defaultInstance.toBuilder().mergeFrom(prototype);
        }

        @Override
        public Builder toBuilder() {
            return this == defaultInstance ? new Builder() : new Builder().mergeFrom(this);
        }

        public static PushMessageA getDefaultInstance() {
            return defaultInstance;
        }

        @Override
        public PushMessageA getDefaultInstanceForType() {
            return defaultInstance;
        }

        public static Parser<PushMessageA> parser() {
            return PARSER;
        }

        @Override
        public Parser<PushMessageA> getParserForType() {
            return PARSER;
        }

        public static final class Builder extends GeneratedMessageV3.Builder<Builder> implements PushMessageAOrBuilder {
            private int bitField;
            private int fromId;
            private Object pushMessage = "";
            private int msgSourceType = 1;
            private int userId;

            public static final Descriptors.Descriptor getDescriptor() {
                return CotteePbServerApns.pushMessageADescriptor;
            }

            @Override
            protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
                return CotteePbServerApns.pushMessageAFieldAccessorTable.ensureFieldAccessorsInitialized(PushMessageA.class, Builder.class);
            }

            private Builder() {
                maybeForceBuilderInitialization();
            }

            private Builder(GeneratedMessageV3.BuilderParent parent) {
                super(parent);
                maybeForceBuilderInitialization();
            }

            // No message fields, so there are no field builders to create.
            private void maybeForceBuilderInitialization() {
            }

            @Override
            public Builder clear() {
                super.clear();
                this.userId = 0;
                this.bitField &= -2;
                this.pushMessage = "";
                this.bitField &= -3;
                this.msgSourceType = 1;
                this.bitField &= -5;
                this.fromId = 0;
                this.bitField &= -9;
                return this;
            }

            @Override
            public Builder clone() {
                return (Builder) super.clone();
            }

            @Override
            public Builder setField(Descriptors.FieldDescriptor field, Object value) {
                return (Builder) super.setField(field, value);
            }

            @Override
            public Builder clearField(Descriptors.FieldDescriptor field) {
                return (Builder) super.clearField(field);
            }

            @Override
            public Builder clearOneof(Descriptors.OneofDescriptor oneof) {
                return (Builder) super.clearOneof(oneof);
            }

            @Override
            public Builder setRepeatedField(Descriptors.FieldDescriptor field, int index, Object value) {
                return (Builder) super.setRepeatedField(field, index, value);
            }

            @Override
            public Builder addRepeatedField(Descriptors.FieldDescriptor field, Object value) {
                return (Builder) super.addRepeatedField(field, value);
            }

            @Override
            public Descriptors.Descriptor getDescriptorForType() {
                return CotteePbServerApns.pushMessageADescriptor;
            }

            @Override
            public PushMessageA getDefaultInstanceForType() {
                return PushMessageA.getDefaultInstance();
            }

            @Override
            public PushMessageA build() {
                PushMessageA result = buildPartial();
                if (result.isInitialized()) {
                    return result;
                }
                throw AbstractMessage.Builder.newUninitializedMessageException(result);
            }

            @Override
            public PushMessageA buildPartial() {
                PushMessageA result = new PushMessageA(this);
                int from_bitField = this.bitField;
                int to_bitField = 0;
                if ((from_bitField & 1) == 1) {
                    to_bitField = 0 | 1;
                }
                result.userId = this.userId;
                if ((from_bitField & 2) == 2) {
                    to_bitField |= 2;
                }
                result.pushMessage = this.pushMessage;
                if ((from_bitField & 4) == 4) {
                    to_bitField |= 4;
                }
                result.msgSourceType = this.msgSourceType;
                if ((from_bitField & 8) == 8) {
                    to_bitField |= 8;
                }
                result.fromId = this.fromId;
                result.bitField = to_bitField;
                onBuilt();
                return result;
            }

            @Override
            public Builder mergeFrom(Message other) {
                if (other instanceof PushMessageA) {
                    return mergeFrom((PushMessageA) other);
                }
                super.mergeFrom(other);
                return this;
            }

            public Builder mergeFrom(PushMessageA other) {
                if (other == PushMessageA.getDefaultInstance()) {
                    return this;
                }
                if (other.hasUserId()) {
                    setUserId(other.getUserId());
                }
                if (other.hasPushMessage()) {
                    this.bitField |= 2;
                    this.pushMessage = other.pushMessage;
                    onChanged();
                }
                if (other.hasMsgSourceType()) {
                    setMsgSourceType(other.getMsgSourceType());
                }
                if (other.hasFromId()) {
                    setFromId(other.getFromId());
                }
                mergeUnknownFields(other.unknownFields);
                onChanged();
                return this;
            }

            @Override
            public Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
                PushMessageA parsedMessage = null;
                try {
                    parsedMessage = PushMessageA.PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    parsedMessage = (PushMessageA) e.getUnfinishedMessage();
                    throw e.unwrapIOException();
                } finally {
                    if (parsedMessage != null) {
                        mergeFrom(parsedMessage);
                    }
                }
                return this;
            }

            @Override
            public boolean hasUserId() {
                return (this.bitField & 1) == 1;
            }

            @Override
            public int getUserId() {
                return this.userId;
            }

            public Builder setUserId(int value) {
                this.bitField |= 1;
                this.userId = value;
                onChanged();
                return this;
            }

            public Builder clearUserId() {
                this.bitField &= -2;
                this.userId = 0;
                onChanged();
                return this;
            }

            @Override
            public boolean hasPushMessage() {
                return (this.bitField & 2) == 2;
            }

            @Override
            public String getPushMessage() {
                Object ref = this.pushMessage;
                if (!(ref instanceof String)) {
                    ByteString bs = (ByteString) ref;
                    String s = bs.toStringUtf8();
                    if (bs.isValidUtf8()) {
                        this.pushMessage = s;
                    }
                    return s;
                }
                return (String) ref;
            }

            @Override
            public ByteString getPushMessageBytes() {
                Object ref = this.pushMessage;
                if (ref instanceof String) {
                    ByteString b = ByteString.copyFromUtf8((String) ref);
                    this.pushMessage = b;
                    return b;
                }
                return (ByteString) ref;
            }

            public Builder setPushMessage(String value) {
                if (value != null) {
                    this.bitField |= 2;
                    this.pushMessage = value;
                    onChanged();
                    return this;
                }
                throw new NullPointerException();
            }

            public Builder clearPushMessage() {
                this.bitField &= -3;
                this.pushMessage = PushMessageA.getDefaultInstance().getPushMessage();
                onChanged();
                return this;
            }

            public Builder setPushMessageBytes(ByteString value) {
                if (value != null) {
                    this.bitField |= 2;
                    this.pushMessage = value;
                    onChanged();
                    return this;
                }
                throw new NullPointerException();
            }

            @Override
            public boolean hasMsgSourceType() {
                return (this.bitField & 4) == 4;
            }

            @Override
            public CotteePbEnum.MsgSourceType getMsgSourceType() {
                CotteePbEnum.MsgSourceType result = CotteePbEnum.MsgSourceType.valueOf(this.msgSourceType);
                return result == null ? CotteePbEnum.MsgSourceType.SYSTEM : result;
            }

            public Builder setMsgSourceType(CotteePbEnum.MsgSourceType value) {
                if (value != null) {
                    this.bitField |= 4;
                    this.msgSourceType = value.getNumber();
                    onChanged();
                    return this;
                }
                throw new NullPointerException();
            }

            public Builder clearMsgSourceType() {
                this.bitField &= -5;
                this.msgSourceType = 1;
                onChanged();
                return this;
            }

            @Override
            public boolean hasFromId() {
                return (this.bitField & 8) == 8;
            }

            @Override
            public int getFromId() {
                return this.fromId;
            }

            public Builder setFromId(int value) {
                this.bitField |= 8;
                this.fromId = value;
                onChanged();
                return this;
            }

            public Builder clearFromId() {
                this.bitField &= -9;
                this.fromId = 0;
                onChanged();
                return this;
            }

            @Override
            public final Builder setUnknownFields(UnknownFieldSet unknownFields) {
                return (Builder) super.setUnknownFields(unknownFields);
            }

            @Override
            public final Builder mergeUnknownFields(UnknownFieldSet unknownFields) {
                return (Builder) super.mergeUnknownFields(unknownFields);
            }
        }
    }

    public interface PushMessageAOrBuilder extends MessageOrBuilder {
        int getFromId();

        CotteePbEnum.MsgSourceType getMsgSourceType();

        String getPushMessage();

        ByteString getPushMessageBytes();

        int getUserId();

        boolean hasFromId();

        boolean hasMsgSourceType();

        boolean hasPushMessage();

        boolean hasUserId();
    }
}
