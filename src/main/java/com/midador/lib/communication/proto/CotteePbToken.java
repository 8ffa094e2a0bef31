/*
 * Defines three message types that are bound to a protocol buffer file descriptor, which is built
 * once in the static initializer. GetTokenInfoA declares no fields. GetTokenInfoR holds a required
 * RMessage and an optional TokenInfo. TokenInfo holds three optional strings and an optional
 * unsigned 64-bit expiration. Each message is immutable. It is parsed by a private constructor
 * reached through its PARSER, and it is created or changed through a nested Builder whose
 * buildPartial copies values and presence bits into a new instance. Each message and its builder
 * keep a bitField0_ int with one bit per field. Every descriptor and reflection call reads statics
 * that exist only after the static block has run.
 */
package com.midador.lib.communication.proto;

import com.midador.lib.communication.proto.CotteePbBaseDefine.RMessage;
import com.midador.lib.communication.proto.CotteePbBaseDefine.RMessageOrBuilder;
import com.google.protobuf.AbstractMessage;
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

/**
 * The holder class has a private constructor, so it is never instantiated. It owns the descriptor
 * and accessor-table statics that every nested message and builder reads for reflection.
 */
public final class CotteePbToken {
    private CotteePbToken() {
    }

    /**
     * Widens the registry to the lite type and delegates to the other overload. That overload has
     * an empty body, so neither overload adds anything to the registry.
     */
    public static void registerAllExtensions(ExtensionRegistry extensionRegistry) {
        registerAllExtensions((ExtensionRegistryLite) extensionRegistry);
    }

    /**
     * The empty body means nothing is registered. Callers can still pass a registry here when they
     * assemble one for several files.
     */
    public static void registerAllExtensions(ExtensionRegistryLite extensionRegistry) {
    }

    /**
     * Returns the descriptor that the assigner lambda stores during the static block. Everything
     * below that reads it runs after internalBuildGeneratedFileFrom has called back.
     */
    public static Descriptors.FileDescriptor getDescriptor() {
        return fileDescriptor;
    }

    /**
     * Each message has a descriptor and a reflection table, filled once in the static block. Each
     * nested class's getDescriptor and internalGetFieldAccessorTable return these statics, so each
     * pair must stay matched to the same message index.
     */
    private static final Descriptors.Descriptor getTokenInfoADescriptor;
    private static final GeneratedMessageV3.FieldAccessorTable getTokenInfoAAccessorTable;
    private static final Descriptors.Descriptor getTokenInfoRDescriptor;
    private static final GeneratedMessageV3.FieldAccessorTable getTokenInfoRAccessorTable;
    private static final Descriptors.Descriptor tokenInfoDescriptor;
    private static final GeneratedMessageV3.FieldAccessorTable tokenInfoAccessorTable;
    /**
     * This field is not final because the assigner lambda assigns it, not a direct initializer.
     */
    private static Descriptors.FileDescriptor fileDescriptor;

    static {
        // The serialized descriptor of this file is split into concatenated string pieces and
        // parsed as bytes. Any edit must keep it a valid encoded descriptor that agrees with the
        // field numbers in the parsing constructors and the accessor names given below.
        String[] descriptorData = {
                "\n\024CotteePb.Token.proto\022\rTransferModel\032\031CotteePb.BaseDefine.proto\"d\n\tTokenI"
                        + "nfo\022\023\n\013accessKeyId\030\001 \001(\t\022\027\n\017accessKeySecre"
                        + "t\030\002 \001(\t\022\025\n\rsecurityToken\030\003 \001(\t\022\022\n\nexpirat"
                        + "ion\030\004 \001(\004\"\017\n\rGetTokenInfoA\"g\n\rGetTokenInf"
                        + "oR\022)\n\010rMessage\030\001 \002(\0132\027.TransferModel"
                        + ".RMessage\022+\n\ttokenInfo\030\002 "
                        + "\001(\0132\030.TransferModel.T"
                        + "okenInfoB\005¢\002\002CT"
        };
        // The callback receives the built root descriptor and keeps it. Returning null supplies no
        // extension registry for reinterpreting options.
        Descriptors.FileDescriptor.InternalDescriptorAssigner assigner = root -> {
            fileDescriptor = root;
            return null;
        };
        // Builds the descriptor and cross-links it against the base-define descriptor. That
        // dependency must be listed because GetTokenInfoR's field 1 has the RMessage type from
        // that file, and type resolution would fail without it.
        Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(descriptorData,
                new Descriptors.FileDescriptor[]{
                        CotteePbBaseDefine.getDescriptor(),
                }, assigner);
        // Message types are fetched by position in declaration order, so indexes 0, 1 and 2 must
        // match TokenInfo, GetTokenInfoA and GetTokenInfoR as the descriptor orders them. Each
        // string array lists one camel-case name per field, in field order. The reflection table
        // uses these names to find the matching get, set, has and clear methods.
        tokenInfoDescriptor = getDescriptor().getMessageTypes().get(0);
        tokenInfoAccessorTable = new GeneratedMessageV3.FieldAccessorTable(tokenInfoDescriptor,
                new String[]{"AccessKeyId", "AccessKeySecret", "SecurityToken", "Expiration",});
        getTokenInfoADescriptor = getDescriptor().getMessageTypes().get(1);
        // The name array is empty because this message declares no fields, so reflection sees no
        // accessors.
        getTokenInfoAAccessorTable = new GeneratedMessageV3.FieldAccessorTable(getTokenInfoADescriptor,
                new String[]{});
        getTokenInfoRDescriptor = getDescriptor().getMessageTypes().get(2);
        // The two names bind field 1 to the RMessage accessors and field 2 to the TokenInfo
        // accessors on both the message and its Builder.
        getTokenInfoRAccessorTable = new GeneratedMessageV3.FieldAccessorTable(getTokenInfoRDescriptor,
                new String[]{"RMessage", "TokenInfo",});
        CotteePbBaseDefine.getDescriptor();
    }

    /**
     * GetTokenInfoA and its Builder share this read-side contract. It adds nothing to
     * MessageOrBuilder because the message has no declared fields.
     */
    public interface GetTokenInfoAOrBuilder extends
            MessageOrBuilder {
    }

    /**
     * A message with no declared fields. The parser stores any field it finds in the unknown-field
     * set, and writeTo emits that set unchanged, so bytes from a sender that knows more fields
     * survive a parse-and-write round trip.
     */
    public  static final class GetTokenInfoA extends
            GeneratedMessageV3 implements
            GetTokenInfoAOrBuilder {

        // Use GetTokenInfoA.newBuilder() to construct.
        private GetTokenInfoA(GeneratedMessageV3.Builder<?> builder) {
            // Only Builder.buildPartial reaches this constructor, and the base constructor takes
            // over the builder's unknown fields.
            super(builder);
        }

        /**
         * DEFAULT_INSTANCE uses this constructor, and the parsing constructor calls it first,
         * before reading any tags.
         */
        private GetTokenInfoA() {
        }

        /**
         * Returns the set filled by parsing or by the builder. Because the message is immutable,
         * the set never changes after construction.
         */
        @Override
        public final UnknownFieldSet getUnknownFields() {
            return this.unknownFields;
        }

        /**
         * Reads tags until readTag returns 0, which signals end of input. Reading also stops when
         * parseUnknownField returns false, which happens on an end-group tag. A null registry is
         * rejected before any byte is read, so a parse never fails halfway for that reason.
         */
        private GetTokenInfoA(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            this();
            if (extensionRegistry == null) {
                throw new NullPointerException();
            }
            UnknownFieldSet.Builder unknownFields =
                    UnknownFieldSet.newBuilder();
            try {
                boolean done = false;
                // Every nonzero tag goes to the default branch, because the switch has no field
                // cases. For example, tag 8 followed by value 1 is stored as unknown field 1 with
                // varint 1.
                while (!done) {
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            done = true;
                            break;
                        default: {
                            if (!parseUnknownField(
                                    input, unknownFields, extensionRegistry, tag)) {
                                done = true;
                            }
                            break;
                        }
                    }
                }
            } catch (InvalidProtocolBufferException e) {
                // Attaching this partly built message lets a caller such as Builder.mergeFrom keep
                // the fields read before the error.
                throw e.setUnfinishedMessage(this);
            } catch (IOException e) {
                // Wrapping other I/O failures gives callers a single checked exception type, and
                // the wrapper also carries the unfinished message.
                throw new InvalidProtocolBufferException(
                        e).setUnfinishedMessage(this);
            } finally {
                // Runs on success and on failure alike, so even an unfinished message carries a
                // built, immutable unknown-field set rather than the mutable builder.
                this.unknownFields = unknownFields.build();
                makeExtensionsImmutable();
            }
        }

        /**
         * The static accessor lets callers reach the type's descriptor without an instance. It
         * returns the same object as the file-level static.
         */
        public static final Descriptors.Descriptor
        getDescriptor() {
            return CotteePbToken.getTokenInfoADescriptor;
        }

        /**
         * ensureFieldAccessorsInitialized binds the shared table to this class and its Builder on
         * the first call. Later calls get the already bound table back.
         */
        @Override
        protected GeneratedMessageV3.FieldAccessorTable
        internalGetFieldAccessorTable() {
            return CotteePbToken.getTokenInfoAAccessorTable
                    .ensureFieldAccessorsInitialized(
                            GetTokenInfoA.class, GetTokenInfoA.Builder.class);
        }

        /**
         * Caches the result of isInitialized, where -1 means not yet computed, 0 means false and 1
         * means true. With no required fields, the first call stores 1 and every later call
         * returns true from the cache.
         */
        private byte memoizedIsInitialized = -1;
        @Override
        public final boolean isInitialized() {
            byte isInitialized = memoizedIsInitialized;
            if (isInitialized == 1) {
                return true;
            }
            if (isInitialized == 0) {
                return false;
            }

            // No required field exists to check, so the cache goes straight to true.
            memoizedIsInitialized = 1;
            return true;
        }

        @Override
        public void writeTo(CodedOutputStream output)
                throws IOException {
            // The unknown fields are the only content, so an instance built from an empty builder
            // serializes to zero bytes.
            unknownFields.writeTo(output);
        }

        @Override
        public int getSerializedSize() {
            // memoizedSize holds -1 until the first computation, and the cached size stays valid
            // because the message never changes. For example, a message parsed from the two bytes
            // 08 01 reports 2, the size of that one unknown varint field.
            int size = memoizedSize;
            if (size != -1) {
                return size;
            }

            size = 0;
            size += unknownFields.getSerializedSize();
            memoizedSize = size;
            return size;
        }

        @Override
        public boolean equals(final Object obj) {
            // Identity is a fast path that skips comparing the unknown-field sets.
            if (obj == this) {
                return true;
            }
            // An object of another class falls back to the base reflective comparison. Two
            // GetTokenInfoA instances are equal exactly when their unknown-field sets are equal.
            if (!(obj instanceof GetTokenInfoA)) {
                return super.equals(obj);
            }
            GetTokenInfoA other = (GetTokenInfoA) obj;

            boolean result = true;
            result = result && unknownFields.equals(other.unknownFields);
            return result;
        }

        @Override
        public int hashCode() {
            // A value of 0 in memoizedHashCode means not computed. If the hash happens to come out
            // as exactly 0, it is recomputed on each call, and the result is still the same each
            // time.
            if (memoizedHashCode != 0) {
                return memoizedHashCode;
            }
            // The hash starts from 41 and mixes in the descriptor hash before the content, so the
            // message type takes part in the hash along with the unknown fields.
            int hash = 41;
            hash = (19 * hash) + getDescriptor().hashCode();
            hash = (29 * hash) + unknownFields.hashCode();
            memoizedHashCode = hash;
            return hash;
        }

        /**
         * The buffer, ByteString and byte-array overloads go through AbstractParser.parseFrom. It
         * runs parsePartialFrom and then checks initialization, throwing
         * InvalidProtocolBufferException on malformed input.
         */
        public static GetTokenInfoA parseFrom(
                ByteBuffer data)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }
        public static GetTokenInfoA parseFrom(
                ByteBuffer data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }
        public static GetTokenInfoA parseFrom(
                ByteString data)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }
        public static GetTokenInfoA parseFrom(
                ByteString data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }
        public static GetTokenInfoA parseFrom(byte[] data)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }
        public static GetTokenInfoA parseFrom(
                byte[] data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }
        /**
         * The stream overloads go through parseWithIOException, which rethrows an underlying I/O
         * failure as a plain IOException rather than a wrapped one. The stream is read to its end,
         * so it must hold exactly one message.
         */
        public static GetTokenInfoA parseFrom(InputStream input)
                throws IOException {
            return GeneratedMessageV3
                    .parseWithIOException(PARSER, input);
        }
        public static GetTokenInfoA parseFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageV3
                    .parseWithIOException(PARSER, input, extensionRegistry);
        }

        /**
         * Reads a varint length prefix and then exactly that many bytes, so several messages can
         * share one stream. If the stream ends before any prefix is read, the method returns null
         * instead of throwing.
         */
        public static GetTokenInfoA parseDelimitedFrom(InputStream input)
                throws IOException {
            return GeneratedMessageV3
                    .parseDelimitedWithIOException(PARSER, input);
        }
        public static GetTokenInfoA parseDelimitedFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageV3
                    .parseDelimitedWithIOException(PARSER, input, extensionRegistry);
        }
        /**
         * Parsing starts at the caller's current position and stops at a 0 tag or at the stream's
         * current limit. The caller therefore controls how much input belongs to this message.
         */
        public static GetTokenInfoA parseFrom(
                CodedInputStream input)
                throws IOException {
            return GeneratedMessageV3
                    .parseWithIOException(PARSER, input);
        }
        public static GetTokenInfoA parseFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageV3
                    .parseWithIOException(PARSER, input, extensionRegistry);
        }

        /**
         * The result matches the static newBuilder(), so reflective code and typed code get the
         * same kind of builder.
         */
        @Override
        public Builder newBuilderForType() {
            return newBuilder();
        }
        /**
         * DEFAULT_INSTANCE.toBuilder() recognizes itself as the default, so it returns a fresh,
         * empty Builder without merging anything.
         */
        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }
        /**
         * Starts from an empty builder and merges the prototype into it. Passing the default
         * instance is a no-op because of the identity check in mergeFrom.
         */
        public static Builder newBuilder(GetTokenInfoA prototype) {
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }
        /**
         * Copies this message's content into a new Builder and leaves this message untouched. The
         * default instance skips the merge because it has nothing to copy.
         */
        @Override
        public Builder toBuilder() {
            return this == DEFAULT_INSTANCE
                    ? new Builder() : new Builder().mergeFrom(this);
        }

        /**
         * Creates a builder attached to a parent builder. The parent is told when this builder
         * changes, so it can refresh a cached nested message.
         */
        @Override
        protected Builder newBuilderForType(
                BuilderParent parent) {
            Builder builder = new Builder(parent);
            return builder;
        }

        /**
         * The mutable counterpart of GetTokenInfoA. With no declared fields, only unknown fields
         * pass through it into the built message.
         */
        public static final class Builder extends
                GeneratedMessageV3.Builder<Builder> implements
                GetTokenInfoAOrBuilder {
            /**
             * This static version lets callers get the descriptor from the Builder class without
             * creating an instance.
             */
            public static final Descriptors.Descriptor
            getDescriptor() {
                return CotteePbToken.getTokenInfoADescriptor;
            }

            @Override
            protected GeneratedMessageV3.FieldAccessorTable
            internalGetFieldAccessorTable() {
                return CotteePbToken.getTokenInfoAAccessorTable
                        .ensureFieldAccessorsInitialized(
                                GetTokenInfoA.class, GetTokenInfoA.Builder.class);
            }

            // Construct using com.midador.lib.communication.proto.CotteePbToken.GetTokenInfoA.newBuilder()
            private Builder() {
                maybeForceBuilderInitialization();
            }

            private Builder(
                    BuilderParent parent) {
                super(parent);
                maybeForceBuilderInitialization();
            }
            /**
             * The library flag asks for nested field builders to be created eagerly. Since this
             * message has no message-typed fields, there is nothing to create.
             */
            private void maybeForceBuilderInitialization() {
                if (GeneratedMessageV3.alwaysUseFieldBuilders) {
                }
            }
            /**
             * The base clear resets the unknown fields and signals a change. No other state exists
             * to reset.
             */
            @Override
            public Builder clear() {
                super.clear();
                return this;
            }

            @Override
            public Descriptors.Descriptor
            getDescriptorForType() {
                return CotteePbToken.getTokenInfoADescriptor;
            }

            @Override
            public GetTokenInfoA getDefaultInstanceForType() {
                return GetTokenInfoA.getDefaultInstance();
            }

            /**
             * Runs the initialization check on the built result and throws
             * UninitializedMessageException if it fails. For this type the check always passes, so
             * build and buildPartial give the same result.
             */
            @Override
            public GetTokenInfoA build() {
                GetTokenInfoA result = buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                }
                return result;
            }

            @Override
            public GetTokenInfoA buildPartial() {
                // Creates the message from this builder, then calls onBuilt, which marks the
                // builder clean so that its next change notifies a parent, if it has one.
                GetTokenInfoA result = new GetTokenInfoA(this);
                onBuilt();
                return result;
            }

            /**
             * The base clone rebuilds a new builder from a partial build of this one. Later edits
             * to either builder therefore do not reach the other.
             */
            @Override
            public Builder clone() {
                return (Builder) super.clone();
            }

            /**
             * These reflective overrides only narrow the return type to Builder so calls can be
             * chained. The base class does the work through the accessor table.
             */
            @Override
            public Builder setField(
                    Descriptors.FieldDescriptor field,
                    Object value) {
                return (Builder) super.setField(field, value);
            }
            @Override
            public Builder clearField(
                    Descriptors.FieldDescriptor field) {
                return (Builder) super.clearField(field);
            }
            @Override
            public Builder clearOneof(
                    Descriptors.OneofDescriptor oneof) {
                return (Builder) super.clearOneof(oneof);
            }
            @Override
            public Builder setRepeatedField(
                    Descriptors.FieldDescriptor field,
                    int index, Object value) {
                return (Builder) super.setRepeatedField(field, index, value);
            }
            @Override
            public Builder addRepeatedField(
                    Descriptors.FieldDescriptor field,
                    Object value) {
                return (Builder) super.addRepeatedField(field, value);
            }
            /**
             * A GetTokenInfoA takes the typed path. Any other message goes through the base
             * reflective merge, which accepts only a message with the same descriptor.
             */
            @Override
            public Builder mergeFrom(Message other) {
                if (other instanceof GetTokenInfoA) {
                    return mergeFrom((GetTokenInfoA)other);
                } else {
                    super.mergeFrom(other);
                    return this;
                }
            }

            /**
             * Returns at once for the default instance, which has nothing to add. Otherwise the
             * other message's unknown fields are merged into this builder's, and the change is
             * signaled.
             */
            public Builder mergeFrom(GetTokenInfoA other) {
                if (other == GetTokenInfoA.getDefaultInstance()) {
                    return this;
                }
                this.mergeUnknownFields(other.unknownFields);
                onChanged();
                return this;
            }

            /**
             * There are no required fields, so a builder is ready to build at any time, even while
             * empty.
             */
            @Override
            public final boolean isInitialized() {
                return true;
            }

            /**
             * Parses a whole message from the input, then merges it into this builder. Because the
             * merge sits in a finally block, fields read before a parse error are still merged,
             * and the builder keeps that partial content when the exception propagates.
             */
            @Override
            public Builder mergeFrom(
                    CodedInputStream input,
                    ExtensionRegistryLite extensionRegistry)
                    throws IOException {
                GetTokenInfoA parsedMessage = null;
                try {
                    parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    // The unfinished message is taken from the exception so the finally block can
                    // merge it. The rethrow then unwraps an I/O cause back to IOException.
                    parsedMessage = (GetTokenInfoA) e.getUnfinishedMessage();
                    throw e.unwrapIOException();
                } finally {
                    // The message stays null only if parsePartialFrom failed without attaching
                    // one, and in that case nothing is merged.
                    if (parsedMessage != null) {
                        mergeFrom(parsedMessage);
                    }
                }
                return this;
            }
            /**
             * These overrides are final and narrow the return type to this Builder. They do
             * nothing beyond the base behavior.
             */
            @Override
            public final Builder setUnknownFields(
                    final UnknownFieldSet unknownFields) {
                return super.setUnknownFields(unknownFields);
            }

            @Override
            public final Builder mergeUnknownFields(
                    final UnknownFieldSet unknownFields) {
                return super.mergeUnknownFields(unknownFields);
            }

        }

        /**
         * The shared empty instance. getDefaultInstance returns it, and toBuilder and mergeFrom
         * compare against it by identity.
         */
        private static final GetTokenInfoA DEFAULT_INSTANCE;
        static {
            DEFAULT_INSTANCE = new GetTokenInfoA();
        }

        public static GetTokenInfoA getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        /**
         * Every parse path ends in parsePartialFrom, which runs the parsing constructor. The
         * partial variant skips the required-field check, which AbstractParser.parseFrom adds
         * afterwards. parser() and getParserForType return this same object.
         */
        @Deprecated public static final Parser<GetTokenInfoA>
                PARSER = new AbstractParser<GetTokenInfoA>() {
            @Override
            public GetTokenInfoA parsePartialFrom(
                    CodedInputStream input,
                    ExtensionRegistryLite extensionRegistry)
                    throws InvalidProtocolBufferException {
                return new GetTokenInfoA(input, extensionRegistry);
            }
        };

        /**
         * Non-deprecated access to the same parser that all parseFrom overloads use.
         */
        public static Parser<GetTokenInfoA> parser() {
            return PARSER;
        }

        @Override
        public Parser<GetTokenInfoA> getParserForType() {
            return PARSER;
        }

        @Override
        public GetTokenInfoA getDefaultInstanceForType() {
            return DEFAULT_INSTANCE;
        }

    }

    /**
     * GetTokenInfoR and its Builder share this read view, so code can inspect either without
     * building. The message getters return a default instance rather than null when a field is
     * absent.
     */
    public interface GetTokenInfoROrBuilder extends
            MessageOrBuilder {

        /**
         * <code>required .com.midador.lib.communication.proto.RMessage rMessage = 1;</code>
         */
        boolean hasRMessage();
        /**
         * <code>required .com.midador.lib.communication.proto.RMessage rMessage = 1;</code>
         */
        CotteePbBaseDefine.RMessage getRMessage();
        /**
         * <code>required .com.midador.lib.communication.proto.RMessage rMessage = 1;</code>
         */
        CotteePbBaseDefine.RMessageOrBuilder getRMessageOrBuilder();

        /**
         * <code>optional .com.midador.lib.communication.proto.TokenInfo tokenInfo = 2;</code>
         */
        boolean hasTokenInfo();
        /**
         * <code>optional .com.midador.lib.communication.proto.TokenInfo tokenInfo = 2;</code>
         */
        TokenInfo getTokenInfo();
        /**
         * <code>optional .com.midador.lib.communication.proto.TokenInfo tokenInfo = 2;</code>
         */
        TokenInfoOrBuilder getTokenInfoOrBuilder();
    }

    /**
     * A message with a required rMessage (field 1) and an optional tokenInfo (field 2). Bits 0x1
     * and 0x2 of bitField0_ record their presence. Without rMessage, isInitialized fails, and so
     * do the checked parse and build paths.
     */
    public  static final class GetTokenInfoR extends
            GeneratedMessageV3 implements
            GetTokenInfoROrBuilder {

        // Use GetTokenInfoR.newBuilder() to construct.
        private GetTokenInfoR(GeneratedMessageV3.Builder<?> builder) {
            super(builder);
        }

        private GetTokenInfoR() {
        }

        @Override
        public final UnknownFieldSet getUnknownFields() {
            return this.unknownFields;
        }

        /**
         * A tag combines the field number and the wire type as number << 3 | type. Field 1,
         * length-delimited (type 2), gives 8 + 2 = 10, and field 2 gives 16 + 2 = 18. The default
         * branch is written first, but Java still matches the case labels before falling to it.
         */
        private GetTokenInfoR(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            this();
            if (extensionRegistry == null) {
                throw new NullPointerException();
            }
            UnknownFieldSet.Builder unknownFields =
                    UnknownFieldSet.newBuilder();
            try {
                boolean done = false;
                while (!done) {
                    // A tag other than 10 or 18, such as one for a field this type does not
                    // declare, is kept as an unknown field and does not cause an error.
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            done = true;
                            break;
                        default: {
                            if (!parseUnknownField(
                                    input, unknownFields, extensionRegistry, tag)) {
                                done = true;
                            }
                            break;
                        }
                        // If field 1 appears twice, the second value is merged into the first
                        // instead of replacing it. Example: a first rMessage with one field set
                        // and a second with another field set yield one rMessage holding both.
                        case 10: {
                            RMessage.Builder subBuilder = null;
                            // The existing value is turned into a builder only if it was already
                            // read. The rebuild uses buildPartial, so a nested message that lacks
                            // its own required fields does not stop the parse.
                            if (((bitField0_ & 1) == 1)) {
                                subBuilder = rMessage.toBuilder();
                            }
                            // readMessage parses a nested message bounded by its length prefix,
                            // using RMessage's parser and the same extension registry.
                            rMessage = input.readMessage(RMessage.PARSER, extensionRegistry);
                            if (subBuilder != null) {
                                subBuilder.mergeFrom(rMessage);
                                rMessage = subBuilder.buildPartial();
                            }
                            bitField0_ |= 0x00000001;
                            break;
                        }
                        // Field 2 uses the same merge-on-repeat handling with TokenInfo's parser,
                        // and then sets bit 0x2.
                        case 18: {
                            TokenInfo.Builder subBuilder = null;
                            if (((bitField0_ & 2) == 2)) {
                                subBuilder = tokenInfo.toBuilder();
                            }
                            tokenInfo = input.readMessage(TokenInfo.PARSER, extensionRegistry);
                            if (subBuilder != null) {
                                subBuilder.mergeFrom(tokenInfo);
                                tokenInfo = subBuilder.buildPartial();
                            }
                            bitField0_ |= 0x00000002;
                            break;
                        }
                    }
                }
            } catch (InvalidProtocolBufferException e) {
                throw e.setUnfinishedMessage(this);
            } catch (IOException e) {
                throw new InvalidProtocolBufferException(
                        e).setUnfinishedMessage(this);
            } finally {
                this.unknownFields = unknownFields.build();
                makeExtensionsImmutable();
            }
        }

        public static final Descriptors.Descriptor
        getDescriptor() {
            return CotteePbToken.getTokenInfoRDescriptor;
        }

        @Override
        protected GeneratedMessageV3.FieldAccessorTable
        internalGetFieldAccessorTable() {
            return CotteePbToken.getTokenInfoRAccessorTable
                    .ensureFieldAccessorsInitialized(
                            GetTokenInfoR.class, GetTokenInfoR.Builder.class);
        }

        /**
         * Bit 0x1 records that rMessage was present and bit 0x2 that tokenInfo was present.
         * Presence comes from these bits, not from null checks on the fields.
         */
        private int bitField0_;
        public static final int RMESSAGE_FIELD_NUMBER = 1;
        private RMessage rMessage;
        /**
         * <code>required .com.midador.lib.communication.proto.RMessage rMessage = 1;</code>
         */
        public boolean hasRMessage() {
            // True only when field 1 was read during parsing or was set in the builder before the
            // build.
            return ((bitField0_ & 0x00000001) == 0x00000001);
        }
        /**
         * <code>required .com.midador.lib.communication.proto.RMessage rMessage = 1;</code>
         */
        public RMessage getRMessage() {
            // Never returns null, because an absent field reads as RMessage's default instance.
            // Call hasRMessage to tell an absent field from an empty one.
            return rMessage == null ? RMessage.getDefaultInstance() : rMessage;
        }
        /**
         * <code>required .com.midador.lib.communication.proto.RMessage rMessage = 1;</code>
         */
        public RMessageOrBuilder getRMessageOrBuilder() {
            return rMessage == null ? RMessage.getDefaultInstance() : rMessage;
        }

        public static final int TOKENINFO_FIELD_NUMBER = 2;
        private TokenInfo tokenInfo;
        /**
         * <code>optional .com.midador.lib.communication.proto.TokenInfo tokenInfo = 2;</code>
         */
        public boolean hasTokenInfo() {
            return ((bitField0_ & 0x00000002) == 0x00000002);
        }
        /**
         * <code>optional .com.midador.lib.communication.proto.TokenInfo tokenInfo = 2;</code>
         */
        public TokenInfo getTokenInfo() {
            return tokenInfo == null ? TokenInfo.getDefaultInstance() : tokenInfo;
        }
        /**
         * <code>optional .com.midador.lib.communication.proto.TokenInfo tokenInfo = 2;</code>
         */
        public TokenInfoOrBuilder getTokenInfoOrBuilder() {
            return tokenInfo == null ? TokenInfo.getDefaultInstance() : tokenInfo;
        }

        /**
         * Caches 0 and fails when rMessage is missing. Only the presence bit is consulted here,
         * not the nested messages' own isInitialized. Example: a message parsed from input that
         * holds only field 2 returns false, so parseFrom on that input throws.
         */
        private byte memoizedIsInitialized = -1;
        @Override
        public final boolean isInitialized() {
            byte isInitialized = memoizedIsInitialized;
            if (isInitialized == 1) {
                return true;
            }
            if (isInitialized == 0) {
                return false;
            }

            // With a single required field, one presence test decides the whole result.
            if (!hasRMessage()) {
                memoizedIsInitialized = 0;
                return false;
            }
            memoizedIsInitialized = 1;
            return true;
        }

        /**
         * Fields are written in field-number order and then the unknown fields, matching the sizes
         * that getSerializedSize adds up. The presence bits decide what gets written, not null
         * checks.
         */
        @Override
        public void writeTo(CodedOutputStream output)
                throws IOException {
            if (((bitField0_ & 1) == 1)) {
                output.writeMessage(1, getRMessage());
            }
            if (((bitField0_ & 2) == 2)) {
                output.writeMessage(2, getTokenInfo());
            }
            unknownFields.writeTo(output);
        }

        /**
         * computeMessageSize counts the tag, the length prefix and the nested body. Example: an
         * rMessage whose body is 5 bytes adds 1 tag byte, 1 length byte and 5 body bytes, so 7.
         * The total is cached like the size in GetTokenInfoA.
         */
        @Override
        public int getSerializedSize() {
            int size = memoizedSize;
            if (size != -1) {
                return size;
            }

            size = 0;
            if (((bitField0_ & 1) == 1)) {
                size += CodedOutputStream
                        .computeMessageSize(1, getRMessage());
            }
            if (((bitField0_ & 2) == 2)) {
                size += CodedOutputStream
                        .computeMessageSize(2, getTokenInfo());
            }
            size += unknownFields.getSerializedSize();
            memoizedSize = size;
            return size;
        }

        /**
         * Identity is checked first, and an object of another class falls back to the base
         * reflective comparison.
         */
        @Override
        public boolean equals(final Object obj) {
            if (obj == this) {
                return true;
            }
            if (!(obj instanceof GetTokenInfoR)) {
                return super.equals(obj);
            }
            GetTokenInfoR other = (GetTokenInfoR) obj;

            boolean result = true;
            // Presence must match before values are compared. An explicitly set empty tokenInfo
            // therefore differs from an absent one, even though both read as the default instance.
            result = result && (hasRMessage() == other.hasRMessage());
            if (hasRMessage()) {
                result = result && getRMessage()
                        .equals(other.getRMessage());
            }
            result = result && (hasTokenInfo() == other.hasTokenInfo());
            if (hasTokenInfo()) {
                result = result && getTokenInfo()
                        .equals(other.getTokenInfo());
            }
            result = result && unknownFields.equals(other.unknownFields);
            return result;
        }

        /**
         * Returns the cached hash once computed. As in the other types, a computed value of
         * exactly 0 is recomputed each time but stays the same.
         */
        @Override
        public int hashCode() {
            if (memoizedHashCode != 0) {
                return memoizedHashCode;
            }
            int hash = 41;
            hash = (19 * hash) + getDescriptor().hashCode();
            // Each present field mixes in its number through the factor 37 and then its value's
            // hash through 53. An absent field and a default-valued one therefore hash
            // differently.
            if (hasRMessage()) {
                hash = (37 * hash) + 1;
                hash = (53 * hash) + getRMessage().hashCode();
            }
            if (hasTokenInfo()) {
                hash = (37 * hash) + 2;
                hash = (53 * hash) + getTokenInfo().hashCode();
            }
            hash = (29 * hash) + unknownFields.hashCode();
            memoizedHashCode = hash;
            return hash;
        }

        /**
         * These overloads throw InvalidProtocolBufferException when the input lacks rMessage,
         * because AbstractParser.parseFrom checks initialization after the partial parse.
         */
        public static GetTokenInfoR parseFrom(
                ByteBuffer data)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }
        public static GetTokenInfoR parseFrom(
                ByteBuffer data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }
        public static GetTokenInfoR parseFrom(
                ByteString data)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }
        public static GetTokenInfoR parseFrom(
                ByteString data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }
        public static GetTokenInfoR parseFrom(byte[] data)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }
        public static GetTokenInfoR parseFrom(
                byte[] data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }
        public static GetTokenInfoR parseFrom(InputStream input)
                throws IOException {
            return GeneratedMessageV3
                    .parseWithIOException(PARSER, input);
        }
        public static GetTokenInfoR parseFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageV3
                    .parseWithIOException(PARSER, input, extensionRegistry);
        }

        /**
         * The framing is the same length prefix as for GetTokenInfoA. A frame read in full that
         * lacks rMessage still fails the initialization check.
         */
        public static GetTokenInfoR parseDelimitedFrom(InputStream input)
                throws IOException {
            return GeneratedMessageV3
                    .parseDelimitedWithIOException(PARSER, input);
        }
        public static GetTokenInfoR parseDelimitedFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageV3
                    .parseDelimitedWithIOException(PARSER, input, extensionRegistry);
        }
        /**
         * Parses from the caller's position until a 0 tag or the current limit, then applies the
         * same required-field check.
         */
        public static GetTokenInfoR parseFrom(
                CodedInputStream input)
                throws IOException {
            return GeneratedMessageV3
                    .parseWithIOException(PARSER, input);
        }
        public static GetTokenInfoR parseFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageV3
                    .parseWithIOException(PARSER, input, extensionRegistry);
        }

        @Override
        public Builder newBuilderForType() {
            return newBuilder();
        }
        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }
        public static Builder newBuilder(GetTokenInfoR prototype) {
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }
        /**
         * A non-default message is copied through Builder.mergeFrom. A fresh builder stores the
         * nested messages by reference, which is sound because those messages are immutable.
         */
        @Override
        public Builder toBuilder() {
            return this == DEFAULT_INSTANCE
                    ? new Builder() : new Builder().mergeFrom(this);
        }

        /**
         * Creates a builder with a parent, the kind nested field builders need so that edits
         * inside propagate upward.
         */
        @Override
        protected Builder newBuilderForType(
                BuilderParent parent) {
            Builder builder = new Builder(parent);
            return builder;
        }

        /**
         * Each nested field is held in one of two forms: a plain message reference, or a
         * SingleFieldBuilderV3 once a nested builder has been requested. When the field builder
         * exists, it holds the value and the plain field is null, so every accessor below checks
         * which form is in use.
         */
        public static final class Builder extends
                GeneratedMessageV3.Builder<Builder> implements
                GetTokenInfoROrBuilder {
            public static final Descriptors.Descriptor
            getDescriptor() {
                return CotteePbToken.getTokenInfoRDescriptor;
            }

            @Override
            protected GeneratedMessageV3.FieldAccessorTable
            internalGetFieldAccessorTable() {
                return CotteePbToken.getTokenInfoRAccessorTable
                        .ensureFieldAccessorsInitialized(
                                GetTokenInfoR.class, GetTokenInfoR.Builder.class);
            }

            // Construct using com.midador.lib.communication.proto.CotteePbToken.GetTokenInfoR.newBuilder()
            private Builder() {
                maybeForceBuilderInitialization();
            }

            private Builder(
                    BuilderParent parent) {
                super(parent);
                maybeForceBuilderInitialization();
            }
            /**
             * When the library's alwaysUseFieldBuilders flag is on, both nested field builders are
             * created up front, so both fields start in the field-builder form.
             */
            private void maybeForceBuilderInitialization() {
                if (GeneratedMessageV3.alwaysUseFieldBuilders) {
                    getRMessageFieldBuilder();
                    getTokenInfoFieldBuilder();
                }
            }
            /**
             * Resets each field in whichever form holds it and drops both presence bits. A field
             * builder that already exists is cleared and kept, not discarded.
             */
            @Override
            public Builder clear() {
                super.clear();
                // In the plain form, nulling the reference is enough, because the getters
                // substitute the default instance.
                if (rMessageBuilder_ == null) {
                    rMessage = null;
                } else {
                    rMessageBuilder_.clear();
                }
                // Dropping bit 0x1 means a later build fails initialization until rMessage is set
                // again.
                bitField0_ = (bitField0_ & ~0x00000001);
                if (tokenInfoBuilder_ == null) {
                    tokenInfo = null;
                } else {
                    tokenInfoBuilder_.clear();
                }
                bitField0_ = (bitField0_ & ~0x00000002);
                return this;
            }

            @Override
            public Descriptors.Descriptor
            getDescriptorForType() {
                return CotteePbToken.getTokenInfoRDescriptor;
            }

            @Override
            public GetTokenInfoR getDefaultInstanceForType() {
                return GetTokenInfoR.getDefaultInstance();
            }

            /**
             * Throws UninitializedMessageException when rMessage was never set. Use buildPartial
             * when a message without that check is wanted, such as for logging a half-filled
             * reply.
             */
            @Override
            public GetTokenInfoR build() {
                GetTokenInfoR result = buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                }
                return result;
            }

            /**
             * Presence bits are copied one by one into a fresh int, while the field values are
             * copied whether or not their bit is set. Example: if only setTokenInfo was called,
             * from_bitField0_ is 0x2, to_bitField0_ becomes 0x2, and result.rMessage stays null,
             * so its getter returns the default instance.
             */
            @Override
            public GetTokenInfoR buildPartial() {
                GetTokenInfoR result = new GetTokenInfoR(this);
                int from_bitField0_ = bitField0_;
                int to_bitField0_ = 0;
                // Copying each bit separately keeps the builder's bit layout and the message's bit
                // layout free to differ, although here both use 0x1 and 0x2.
                if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
                    to_bitField0_ |= 0x00000001;
                }
                // When a field builder exists, its current message is taken. Otherwise the plain
                // reference, which may be null, goes across unchanged.
                if (rMessageBuilder_ == null) {
                    result.rMessage = rMessage;
                } else {
                    result.rMessage = rMessageBuilder_.build();
                }
                if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
                    to_bitField0_ |= 0x00000002;
                }
                if (tokenInfoBuilder_ == null) {
                    result.tokenInfo = tokenInfo;
                } else {
                    result.tokenInfo = tokenInfoBuilder_.build();
                }
                // The presence bits are assigned last, after the values, so the result reports a
                // field as present only if its bit was set in this builder.
                result.bitField0_ = to_bitField0_;
                onBuilt();
                return result;
            }

            @Override
            public Builder clone() {
                return (Builder) super.clone();
            }

            @Override
            public Builder setField(
                    Descriptors.FieldDescriptor field,
                    Object value) {
                return (Builder) super.setField(field, value);
            }

            @Override
            public Builder clearField(
                    Descriptors.FieldDescriptor field) {
                return (Builder) super.clearField(field);
            }

            @Override
            public Builder clearOneof(
                    Descriptors.OneofDescriptor oneof) {
                return (Builder) super.clearOneof(oneof);
            }

            @Override
            public Builder setRepeatedField(
                    Descriptors.FieldDescriptor field,
                    int index, Object value) {
                return (Builder) super.setRepeatedField(field, index, value);
            }

            @Override
            public Builder addRepeatedField(
                    Descriptors.FieldDescriptor field,
                    Object value) {
                return (Builder) super.addRepeatedField(field, value);
            }

            /**
             * A GetTokenInfoR takes the typed path. Any other message uses the base reflective
             * merge, which requires the same descriptor.
             */
            @Override
            public Builder mergeFrom(Message other) {
                if (other instanceof GetTokenInfoR) {
                    return mergeFrom((GetTokenInfoR)other);
                } else {
                    super.mergeFrom(other);
                    return this;
                }
            }

            /**
             * Only fields present in the other message are merged, each through its merge method,
             * so nested messages combine instead of being replaced. Fields absent in the other
             * message leave this builder's values untouched.
             */
            public Builder mergeFrom(GetTokenInfoR other) {
                if (other == GetTokenInfoR.getDefaultInstance()) {
                    return this;
                }
                // Merging an rMessage into a builder that has none just stores the other message's
                // instance, through mergeRMessage's replace branch.
                if (other.hasRMessage()) {
                    mergeRMessage(other.getRMessage());
                }
                if (other.hasTokenInfo()) {
                    mergeTokenInfo(other.getTokenInfo());
                }
                this.mergeUnknownFields(other.unknownFields);
                onChanged();
                return this;
            }

            /**
             * Mirrors the message's rule: only the presence bit of rMessage matters, so calling
             * getRMessageBuilder alone is enough to pass.
             */
            @Override
            public final boolean isInitialized() {
                if (!hasRMessage()) {
                    return false;
                }
                return true;
            }

            /**
             * A parse that stops early, for example on truncated input, still merges what was
             * read. A missing rMessage does not fail here, because parsePartialFrom skips that
             * check. The check happens later, in build.
             */
            @Override
            public Builder mergeFrom(
                    CodedInputStream input,
                    ExtensionRegistryLite extensionRegistry)
                    throws IOException {
                GetTokenInfoR parsedMessage = null;
                try {
                    parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    parsedMessage = (GetTokenInfoR) e.getUnfinishedMessage();
                    throw e.unwrapIOException();
                } finally {
                    if (parsedMessage != null) {
                        mergeFrom(parsedMessage);
                    }
                }
                return this;
            }
            /**
             * Holds the builder's presence bits, using the same 0x1 and 0x2 layout as the message.
             * clear, the setters, the merges and the builder getters update it.
             */
            private int bitField0_;

            /**
             * The plain form of field 1. It is null while the field is unset, and it is null again
             * after getRMessageFieldBuilder moves the value into rMessageBuilder_.
             */
            private RMessage rMessage = null;
            /**
             * Created on demand. Once it exists, every rMessage accessor goes through it.
             */
            private SingleFieldBuilderV3<
                    RMessage, RMessage.Builder, RMessageOrBuilder> rMessageBuilder_;
            /**
             * <code>required .com.midador.lib.communication.proto.RMessage rMessage = 1;</code>
             */
            public boolean hasRMessage() {
                return ((bitField0_ & 0x00000001) == 0x00000001);
            }
            /**
             * <code>required .com.midador.lib.communication.proto.RMessage rMessage = 1;</code>
             */
            public RMessage getRMessage() {
                // In the plain form, null reads as the default instance. In the field-builder
                // form, getMessage builds the nested builder's current state.
                if (rMessageBuilder_ == null) {
                    return rMessage == null ? RMessage.getDefaultInstance() : rMessage;
                } else {
                    return rMessageBuilder_.getMessage();
                }
            }
            /**
             * <code>required .com.midador.lib.communication.proto.RMessage rMessage = 1;</code>
             */
            public Builder setRMessage(RMessage value) {
                // Null is rejected here in the plain form. In the field-builder form the value
                // goes to the field builder. Either way, the presence bit is set afterwards.
                if (rMessageBuilder_ == null) {
                    if (value == null) {
                        throw new NullPointerException();
                    }
                    rMessage = value;
                    onChanged();
                } else {
                    rMessageBuilder_.setMessage(value);
                }
                bitField0_ |= 0x00000001;
                return this;
            }
            /**
             * <code>required .com.midador.lib.communication.proto.RMessage rMessage = 1;</code>
             */
            public Builder setRMessage(
                    RMessage.Builder builderForValue) {
                // Stores the result of builderForValue.build(), which is a snapshot, so later
                // edits to that builder do not reach this one.
                if (rMessageBuilder_ == null) {
                    rMessage = builderForValue.build();
                    onChanged();
                } else {
                    rMessageBuilder_.setMessage(builderForValue.build());
                }
                bitField0_ |= 0x00000001;
                return this;
            }
            /**
             * <code>required .com.midador.lib.communication.proto.RMessage rMessage = 1;</code>
             */
            public Builder mergeRMessage(RMessage value) {
                // Merges field by field only when a non-default value is already present.
                // Otherwise the new value simply replaces it, which avoids building a copy of the
                // default instance. Either way, the field ends up marked present.
                if (rMessageBuilder_ == null) {
                    if (((bitField0_ & 0x00000001) == 0x00000001) &&
                            rMessage != null &&
                            rMessage != RMessage.getDefaultInstance()) {
                        // buildPartial is used so that a combined value missing nested required
                        // fields can still be stored.
                        rMessage =
                                RMessage.newBuilder(rMessage).mergeFrom(value).buildPartial();
                    } else {
                        rMessage = value;
                    }
                    onChanged();
                } else {
                    rMessageBuilder_.mergeFrom(value);
                }
                bitField0_ |= 0x00000001;
                return this;
            }
            /**
             * <code>required .com.midador.lib.communication.proto.RMessage rMessage = 1;</code>
             */
            public Builder clearRMessage() {
                // Clears the value in its current form and drops bit 0x1. build then fails until
                // rMessage is set again.
                if (rMessageBuilder_ == null) {
                    rMessage = null;
                    onChanged();
                } else {
                    rMessageBuilder_.clear();
                }
                bitField0_ = (bitField0_ & ~0x00000001);
                return this;
            }
            /**
             * <code>required .com.midador.lib.communication.proto.RMessage rMessage = 1;</code>
             */
            public RMessage.Builder getRMessageBuilder() {
                // Marks the field present before returning the nested builder. Merely asking for
                // it makes hasRMessage true and lets build succeed with an empty rMessage. The
                // call also switches storage to the field-builder form for the rest of this
                // builder's life.
                bitField0_ |= 0x00000001;
                onChanged();
                return getRMessageFieldBuilder().getBuilder();
            }
            /**
             * <code>required .com.midador.lib.communication.proto.RMessage rMessage = 1;</code>
             */
            public RMessageOrBuilder getRMessageOrBuilder() {
                // A read-only view that avoids a build. With a field builder it may return the
                // live nested builder; otherwise it returns the stored message or the default one.
                if (rMessageBuilder_ != null) {
                    return rMessageBuilder_.getMessageOrBuilder();
                } else {
                    return rMessage == null ?
                            RMessage.getDefaultInstance() : rMessage;
                }
            }
            /**
             * <code>required .com.midador.lib.communication.proto.RMessage rMessage = 1;</code>
             */
            private SingleFieldBuilderV3<
                    RMessage, RMessage.Builder, RMessageOrBuilder>
            getRMessageFieldBuilder() {
                // The field builder is created lazily from the current value, with this builder as
                // parent so nested edits mark it changed, and with the current isClean state. The
                // plain field is then nulled, because the field builder now owns the value.
                if (rMessageBuilder_ == null) {
                    rMessageBuilder_ = new SingleFieldBuilderV3<
                            RMessage, RMessage.Builder, RMessageOrBuilder>(
                            getRMessage(),
                            getParentForChildren(),
                            isClean());
                    // Keeping the plain reference as well would leave two copies that could drift
                    // apart, so only the field builder holds the value from here on.
                    rMessage = null;
                }
                return rMessageBuilder_;
            }

            /**
             * Field 2 uses the same two-form storage as rMessage, tracked by bit 0x2, but it is
             * optional, so its absence never blocks build.
             */
            private TokenInfo tokenInfo = null;
            private SingleFieldBuilderV3<
                    TokenInfo, TokenInfo.Builder, TokenInfoOrBuilder> tokenInfoBuilder_;
            /**
             * <code>optional .com.midador.lib.communication.proto.TokenInfo tokenInfo = 2;</code>
             */
            public boolean hasTokenInfo() {
                return ((bitField0_ & 0x00000002) == 0x00000002);
            }
            /**
             * <code>optional .com.midador.lib.communication.proto.TokenInfo tokenInfo = 2;</code>
             */
            public TokenInfo getTokenInfo() {
                // Never returns null: an unset tokenInfo reads as TokenInfo's default instance,
                // which has no field present.
                if (tokenInfoBuilder_ == null) {
                    return tokenInfo == null ? TokenInfo.getDefaultInstance() : tokenInfo;
                } else {
                    return tokenInfoBuilder_.getMessage();
                }
            }
            /**
             * <code>optional .com.midador.lib.communication.proto.TokenInfo tokenInfo = 2;</code>
             */
            public Builder setTokenInfo(TokenInfo value) {
                // Rejects null in the plain form and marks bit 0x2. A value passed here is stored
                // by reference, not copied.
                if (tokenInfoBuilder_ == null) {
                    if (value == null) {
                        throw new NullPointerException();
                    }
                    tokenInfo = value;
                    onChanged();
                } else {
                    tokenInfoBuilder_.setMessage(value);
                }
                bitField0_ |= 0x00000002;
                return this;
            }
            /**
             * <code>optional .com.midador.lib.communication.proto.TokenInfo tokenInfo = 2;</code>
             */
            public Builder setTokenInfo(
                    TokenInfo.Builder builderForValue) {
                // The nested builder is built immediately, so its later edits are not seen.
                if (tokenInfoBuilder_ == null) {
                    tokenInfo = builderForValue.build();
                    onChanged();
                } else {
                    tokenInfoBuilder_.setMessage(builderForValue.build());
                }
                bitField0_ |= 0x00000002;
                return this;
            }
            /**
             * <code>optional .com.midador.lib.communication.proto.TokenInfo tokenInfo = 2;</code>
             */
            public Builder mergeTokenInfo(TokenInfo value) {
                // Example: if the stored TokenInfo holds accessKeyId "a" and the value holds only
                // expiration 5, the result holds both. If nothing non-default was stored, the
                // value is kept as given.
                if (tokenInfoBuilder_ == null) {
                    if (((bitField0_ & 0x00000002) == 0x00000002) &&
                            tokenInfo != null &&
                            tokenInfo != TokenInfo.getDefaultInstance()) {
                        tokenInfo =
                                TokenInfo.newBuilder(tokenInfo).mergeFrom(value).buildPartial();
                    } else {
                        tokenInfo = value;
                    }
                    onChanged();
                } else {
                    tokenInfoBuilder_.mergeFrom(value);
                }
                bitField0_ |= 0x00000002;
                return this;
            }
            /**
             * <code>optional .com.midador.lib.communication.proto.TokenInfo tokenInfo = 2;</code>
             */
            public Builder clearTokenInfo() {
                // Dropping bit 0x2 is enough to keep field 2 out of the next build's output,
                // whatever form the field was held in.
                if (tokenInfoBuilder_ == null) {
                    tokenInfo = null;
                    onChanged();
                } else {
                    tokenInfoBuilder_.clear();
                }
                bitField0_ = (bitField0_ & ~0x00000002);
                return this;
            }
            /**
             * <code>optional .com.midador.lib.communication.proto.TokenInfo tokenInfo = 2;</code>
             */
            public TokenInfo.Builder getTokenInfoBuilder() {
                // Setting bit 0x2 here means field 2 is written even if the nested builder is
                // never touched. An empty TokenInfo serializes as tag 18 with length 0, which is
                // two bytes.
                bitField0_ |= 0x00000002;
                onChanged();
                return getTokenInfoFieldBuilder().getBuilder();
            }
            /**
             * <code>optional .com.midador.lib.communication.proto.TokenInfo tokenInfo = 2;</code>
             */
            public TokenInfoOrBuilder getTokenInfoOrBuilder() {
                // Returns either the live nested builder or a message, both usable through
                // TokenInfoOrBuilder without forcing a build.
                if (tokenInfoBuilder_ != null) {
                    return tokenInfoBuilder_.getMessageOrBuilder();
                } else {
                    return tokenInfo == null ?
                            TokenInfo.getDefaultInstance() : tokenInfo;
                }
            }
            /**
             * <code>optional .com.midador.lib.communication.proto.TokenInfo tokenInfo = 2;</code>
             */
            private SingleFieldBuilderV3<
                    TokenInfo, TokenInfo.Builder, TokenInfoOrBuilder>
            getTokenInfoFieldBuilder() {
                // Seeded from getTokenInfo(), so an unset field starts from the default instance,
                // not null. The plain reference is then cleared.
                if (tokenInfoBuilder_ == null) {
                    tokenInfoBuilder_ = new SingleFieldBuilderV3<
                            TokenInfo, TokenInfo.Builder, TokenInfoOrBuilder>(
                            getTokenInfo(),
                            getParentForChildren(),
                            isClean());
                    tokenInfo = null;
                }
                return tokenInfoBuilder_;
            }
            @Override
            public final Builder setUnknownFields(
                    final UnknownFieldSet unknownFields) {
                return super.setUnknownFields(unknownFields);
            }

            @Override
            public final Builder mergeUnknownFields(
                    final UnknownFieldSet unknownFields) {
                return super.mergeUnknownFields(unknownFields);
            }

        }

        /**
         * An empty instance with both presence bits clear. Its isInitialized is false because
         * rMessage is absent, so build would reject an equivalent builder.
         */
        private static final GetTokenInfoR DEFAULT_INSTANCE;
        static {
            DEFAULT_INSTANCE = new GetTokenInfoR();
        }

        public static GetTokenInfoR getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        /**
         * Partial parsing here lets Builder.mergeFrom accept input without rMessage. The public
         * parseFrom overloads add the check back afterwards.
         */
        @Deprecated public static final Parser<GetTokenInfoR>
                PARSER = new AbstractParser<GetTokenInfoR>() {
            @Override
            public GetTokenInfoR parsePartialFrom(
                    CodedInputStream input,
                    ExtensionRegistryLite extensionRegistry)
                    throws InvalidProtocolBufferException {
                return new GetTokenInfoR(input, extensionRegistry);
            }
        };

        /**
         * Returns the same parser as PARSER, without using the deprecated field directly.
         */
        public static Parser<GetTokenInfoR> parser() {
            return PARSER;
        }

        @Override
        public Parser<GetTokenInfoR> getParserForType() {
            return PARSER;
        }

        @Override
        public GetTokenInfoR getDefaultInstanceForType() {
            return DEFAULT_INSTANCE;
        }

    }

    /**
     * Each string field has a String getter and a ByteString getter over one stored value. The has
     * methods report explicit presence, so a field set to "" or 0 still reads as present.
     */
    public interface TokenInfoOrBuilder extends
            MessageOrBuilder {

        /**
         * <code>optional string accessKeyId = 1;</code>
         */
        boolean hasAccessKeyId();
        /**
         * <code>optional string accessKeyId = 1;</code>
         */
        String getAccessKeyId();
        /**
         * <code>optional string accessKeyId = 1;</code>
         */
        ByteString
        getAccessKeyIdBytes();

        /**
         * <code>optional string accessKeySecret = 2;</code>
         */
        boolean hasAccessKeySecret();
        /**
         * <code>optional string accessKeySecret = 2;</code>
         */
        String getAccessKeySecret();
        /**
         * <code>optional string accessKeySecret = 2;</code>
         */
        ByteString
        getAccessKeySecretBytes();

        /**
         * <code>optional string securityToken = 3;</code>
         */
        boolean hasSecurityToken();
        /**
         * <code>optional string securityToken = 3;</code>
         */
        String getSecurityToken();
        /**
         * <code>optional string securityToken = 3;</code>
         */
        ByteString
        getSecurityTokenBytes();

        /**
         * <code>optional uint64 expiration = 4;</code>
         */
        boolean hasExpiration();
        /**
         * <code>optional uint64 expiration = 4;</code>
         */
        long getExpiration();
    }

    /**
     * A message with three optional strings and an optional unsigned 64-bit number, with presence
     * bits 0x1, 0x2, 0x4 and 0x8 in field order. Each string is stored as an Object holding either
     * a String or the raw ByteString read from the wire, and is converted lazily and cached.
     */
    public  static final class TokenInfo extends
            GeneratedMessageV3 implements
            TokenInfoOrBuilder {

        // Use TokenInfo.newBuilder() to construct.
        private TokenInfo(GeneratedMessageV3.Builder<?> builder) {
            super(builder);
        }

        /**
         * Unset fields start at "" and 0, so the getters never return null. The presence bits,
         * still 0, mark every field as absent.
         */
        private TokenInfo() {
            accessKeyId_ = "";
            accessKeySecret_ = "";
            securityToken_ = "";
            expiration_ = 0L;
        }

        @Override
        public final UnknownFieldSet getUnknownFields() {
            return this.unknownFields;
        }

        /**
         * Tags for fields 1 to 3 are number << 3 | 2, giving 10, 18 and 26. Field 4 is a varint
         * with wire type 0, so its tag is 4 << 3 = 32. Any other tag is kept as unknown.
         */
        private TokenInfo(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            this();
            if (extensionRegistry == null) {
                throw new NullPointerException();
            }
            UnknownFieldSet.Builder unknownFields =
                    UnknownFieldSet.newBuilder();
            try {
                boolean done = false;
                while (!done) {
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            done = true;
                            break;
                        default: {
                            if (!parseUnknownField(
                                    input, unknownFields, extensionRegistry, tag)) {
                                done = true;
                            }
                            break;
                        }
                        case 10: {
                            // The bytes are stored as read, without a UTF-8 check. Validation and
                            // decoding wait for the first String getter, so parsing never fails on
                            // bad text.
                            ByteString bs = input.readBytes();
                            bitField0_ |= 0x00000001;
                            accessKeyId_ = bs;
                            break;
                        }
                        case 18: {
                            ByteString bs = input.readBytes();
                            bitField0_ |= 0x00000002;
                            accessKeySecret_ = bs;
                            break;
                        }
                        case 26: {
                            ByteString bs = input.readBytes();
                            bitField0_ |= 0x00000004;
                            securityToken_ = bs;
                            break;
                        }
                        // readUInt64 returns the unsigned value in a signed long, so the largest
                        // value, 2^64 - 1, arrives as -1. A repeated field 4 keeps the last value
                        // read.
                        case 32: {
                            bitField0_ |= 0x00000008;
                            expiration_ = input.readUInt64();
                            break;
                        }
                    }
                }
            } catch (InvalidProtocolBufferException e) {
                throw e.setUnfinishedMessage(this);
            } catch (IOException e) {
                throw new InvalidProtocolBufferException(
                        e).setUnfinishedMessage(this);
            } finally {
                this.unknownFields = unknownFields.build();
                makeExtensionsImmutable();
            }
        }

        public static final Descriptors.Descriptor
        getDescriptor() {
            return CotteePbToken.tokenInfoDescriptor;
        }

        @Override
        protected GeneratedMessageV3.FieldAccessorTable
        internalGetFieldAccessorTable() {
            return CotteePbToken.tokenInfoAccessorTable
                    .ensureFieldAccessorsInitialized(
                            TokenInfo.class, TokenInfo.Builder.class);
        }

        /**
         * Bits 0x1, 0x2, 0x4 and 0x8 record which of fields 1 to 4 are present. Only these bits,
         * not the values, decide what has reports and what is written.
         */
        private int bitField0_;
        public static final int ACCESSKEYID_FIELD_NUMBER = 1;
        /**
         * Declared volatile so that a String cached by one thread's getter is seen safely by
         * others. The field holds either a String or a ByteString.
         */
        private volatile Object accessKeyId_;
        /**
         * <code>optional string accessKeyId = 1;</code>
         */
        public boolean hasAccessKeyId() {
            return ((bitField0_ & 0x00000001) == 0x00000001);
        }
        /**
         * <code>optional string accessKeyId = 1;</code>
         */
        public String getAccessKeyId() {
            // Decodes the bytes to a String on the first call and caches it only when the bytes
            // are valid UTF-8. Invalid bytes are decoded again on each call, with malformed
            // sequences replaced, and the original bytes stay stored so they are written back
            // unchanged.
            Object ref = accessKeyId_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs =
                        (ByteString) ref;
                String s = bs.toStringUtf8();
                // Caching only valid text keeps serialization byte-exact. Caching a lossy decoding
                // would change what writeTo emits.
                if (bs.isValidUtf8()) {
                    accessKeyId_ = s;
                }
                return s;
            }
        }
        /**
         * <code>optional string accessKeyId = 1;</code>
         */
        public ByteString
        getAccessKeyIdBytes() {
            // The reverse conversion: a String is encoded once and the ByteString is cached, so
            // repeated serialization or size computation does not encode again.
            Object ref = accessKeyId_;
            if (ref instanceof String) {
                ByteString b =
                        ByteString.copyFromUtf8(
                                (String) ref);
                accessKeyId_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        public static final int ACCESSKEYSECRET_FIELD_NUMBER = 2;
        /**
         * Field 2 is stored like accessKeyId, as either a String or a ByteString, with the same
         * volatile publication.
         */
        private volatile Object accessKeySecret_;
        /**
         * <code>optional string accessKeySecret = 2;</code>
         */
        public boolean hasAccessKeySecret() {
            return ((bitField0_ & 0x00000002) == 0x00000002);
        }
        /**
         * <code>optional string accessKeySecret = 2;</code>
         */
        public String getAccessKeySecret() {
            // Applies the same lazy, validity-gated String caching as getAccessKeyId, here for
            // field 2.
            Object ref = accessKeySecret_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs =
                        (ByteString) ref;
                String s = bs.toStringUtf8();
                if (bs.isValidUtf8()) {
                    accessKeySecret_ = s;
                }
                return s;
            }
        }
        /**
         * <code>optional string accessKeySecret = 2;</code>
         */
        public ByteString
        getAccessKeySecretBytes() {
            // Caches the UTF-8 encoding just like getAccessKeyIdBytes.
            Object ref = accessKeySecret_;
            if (ref instanceof String) {
                ByteString b =
                        ByteString.copyFromUtf8(
                                (String) ref);
                accessKeySecret_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        public static final int SECURITYTOKEN_FIELD_NUMBER = 3;
        /**
         * Field 3 is stored in the same two forms and published through the same volatile field.
         */
        private volatile Object securityToken_;
        /**
         * <code>optional string securityToken = 3;</code>
         */
        public boolean hasSecurityToken() {
            return ((bitField0_ & 0x00000004) == 0x00000004);
        }
        /**
         * <code>optional string securityToken = 3;</code>
         */
        public String getSecurityToken() {
            // Applies the same decoding and caching rule to field 3. Invalid UTF-8 is decoded each
            // time and never cached.
            Object ref = securityToken_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs =
                        (ByteString) ref;
                String s = bs.toStringUtf8();
                if (bs.isValidUtf8()) {
                    securityToken_ = s;
                }
                return s;
            }
        }
        /**
         * <code>optional string securityToken = 3;</code>
         */
        public ByteString
        getSecurityTokenBytes() {
            // Encodes a cached String once and keeps the ByteString for later writes.
            Object ref = securityToken_;
            if (ref instanceof String) {
                ByteString b =
                        ByteString.copyFromUtf8(
                                (String) ref);
                securityToken_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        public static final int EXPIRATION_FIELD_NUMBER = 4;
        /**
         * Holds the raw 64 bits of the uint64. Use Long.compareUnsigned or Long.toUnsignedString
         * when values may exceed Long.MAX_VALUE.
         */
        private long expiration_;
        /**
         * <code>optional uint64 expiration = 4;</code>
         */
        public boolean hasExpiration() {
            // Bit 0x8 separates an explicit 0 from an unset value, since getExpiration returns 0
            // in both cases.
            return ((bitField0_ & 0x00000008) == 0x00000008);
        }
        /**
         * <code>optional uint64 expiration = 4;</code>
         */
        public long getExpiration() {
            return expiration_;
        }

        /**
         * There are no required fields, so the first call caches 1 and every call returns true.
         */
        private byte memoizedIsInitialized = -1;
        @Override
        public final boolean isInitialized() {
            byte isInitialized = memoizedIsInitialized;
            if (isInitialized == 1) {
                return true;
            }
            if (isInitialized == 0) {
                return false;
            }

            memoizedIsInitialized = 1;
            return true;
        }

        /**
         * writeString accepts either stored form, String or ByteString, so nothing is converted
         * just to write. Fields are written in order 1 to 4, each only when its bit is set.
         */
        @Override
        public void writeTo(CodedOutputStream output)
                throws IOException {
            // An explicitly set "" is still written, costing 2 bytes: one tag byte and a zero
            // length.
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                GeneratedMessageV3.writeString(output, 1, accessKeyId_);
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                GeneratedMessageV3.writeString(output, 2, accessKeySecret_);
            }
            if (((bitField0_ & 0x00000004) == 0x00000004)) {
                GeneratedMessageV3.writeString(output, 3, securityToken_);
            }
            if (((bitField0_ & 0x00000008) == 0x00000008)) {
                // Written as an unsigned varint. A negative long takes the full 10 bytes.
                output.writeUInt64(4, expiration_);
            }
            unknownFields.writeTo(output);
        }

        /**
         * Example: if only expiration is set, to 300, the size is 1 tag byte plus a 2-byte varint,
         * so 3. The varint needs 2 bytes because 300 needs 9 bits and one varint byte carries 7.
         * The result is cached in memoizedSize like in the other types.
         */
        @Override
        public int getSerializedSize() {
            int size = memoizedSize;
            if (size != -1) {
                return size;
            }

            size = 0;
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                size += GeneratedMessageV3.computeStringSize(1, accessKeyId_);
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                size += GeneratedMessageV3.computeStringSize(2, accessKeySecret_);
            }
            if (((bitField0_ & 0x00000004) == 0x00000004)) {
                size += GeneratedMessageV3.computeStringSize(3, securityToken_);
            }
            if (((bitField0_ & 0x00000008) == 0x00000008)) {
                size += CodedOutputStream
                        .computeUInt64Size(4, expiration_);
            }
            size += unknownFields.getSerializedSize();
            memoizedSize = size;
            return size;
        }

        /**
         * Strings are compared after decoding, so a stored String and a stored ByteString holding
         * the same valid UTF-8 text compare equal. Presence must match first, so "" set explicitly
         * differs from unset.
         */
        @Override
        public boolean equals(final Object obj) {
            if (obj == this) {
                return true;
            }
            if (!(obj instanceof TokenInfo)) {
                return super.equals(obj);
            }
            TokenInfo other = (TokenInfo) obj;

            boolean result = true;
            result = result && (hasAccessKeyId() == other.hasAccessKeyId());
            if (hasAccessKeyId()) {
                result = result && getAccessKeyId()
                        .equals(other.getAccessKeyId());
            }
            result = result && (hasAccessKeySecret() == other.hasAccessKeySecret());
            if (hasAccessKeySecret()) {
                result = result && getAccessKeySecret()
                        .equals(other.getAccessKeySecret());
            }
            result = result && (hasSecurityToken() == other.hasSecurityToken());
            if (hasSecurityToken()) {
                result = result && getSecurityToken()
                        .equals(other.getSecurityToken());
            }
            result = result && (hasExpiration() == other.hasExpiration());
            if (hasExpiration()) {
                // Compares the raw 64 bits, so the signed or unsigned reading of the value does
                // not matter here.
                result = result && (getExpiration()
                        == other.getExpiration());
            }
            result = result && unknownFields.equals(other.unknownFields);
            return result;
        }

        /**
         * Returns the cached hash if it is nonzero. Each present field adds its number and then
         * its value through the same 37 and 53 mixing as GetTokenInfoR.
         */
        @Override
        public int hashCode() {
            if (memoizedHashCode != 0) {
                return memoizedHashCode;
            }
            int hash = 41;
            hash = (19 * hash) + getDescriptor().hashCode();
            if (hasAccessKeyId()) {
                hash = (37 * hash) + 1;
                hash = (53 * hash) + getAccessKeyId().hashCode();
            }
            if (hasAccessKeySecret()) {
                hash = (37 * hash) + 2;
                hash = (53 * hash) + getAccessKeySecret().hashCode();
            }
            if (hasSecurityToken()) {
                hash = (37 * hash) + 3;
                hash = (53 * hash) + getSecurityToken().hashCode();
            }
            if (hasExpiration()) {
                hash = (37 * hash) + 4;
                // Internal.hashLong folds the 64-bit value into an int by XORing its two halves,
                // so for example 1 and 4294967296 both fold to 1. This only makes collisions
                // possible and does not affect equality.
                hash = (53 * hash) + Internal.hashLong(
                        getExpiration());
            }
            hash = (29 * hash) + unknownFields.hashCode();
            memoizedHashCode = hash;
            return hash;
        }

        /**
         * All fields are optional, so any well-formed input parses. Zero bytes also parse, giving
         * a message with no field present.
         */
        public static TokenInfo parseFrom(
                ByteBuffer data)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }
        public static TokenInfo parseFrom(
                ByteBuffer data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }
        public static TokenInfo parseFrom(
                ByteString data)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }
        public static TokenInfo parseFrom(
                ByteString data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }
        public static TokenInfo parseFrom(byte[] data)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }
        public static TokenInfo parseFrom(
                byte[] data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }
        public static TokenInfo parseFrom(InputStream input)
                throws IOException {
            return GeneratedMessageV3
                    .parseWithIOException(PARSER, input);
        }
        public static TokenInfo parseFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageV3
                    .parseWithIOException(PARSER, input, extensionRegistry);
        }

        /**
         * A zero length prefix yields an empty TokenInfo, which is distinct from the null returned
         * when the stream ends before a prefix.
         */
        public static TokenInfo parseDelimitedFrom(InputStream input)
                throws IOException {
            return GeneratedMessageV3
                    .parseDelimitedWithIOException(PARSER, input);
        }
        public static TokenInfo parseDelimitedFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageV3
                    .parseDelimitedWithIOException(PARSER, input, extensionRegistry);
        }
        public static TokenInfo parseFrom(
                CodedInputStream input)
                throws IOException {
            return GeneratedMessageV3
                    .parseWithIOException(PARSER, input);
        }
        public static TokenInfo parseFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageV3
                    .parseWithIOException(PARSER, input, extensionRegistry);
        }

        /**
         * Reflective and typed callers get the same fresh, empty builder.
         */
        @Override
        public Builder newBuilderForType() {
            return newBuilder();
        }
        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }
        public static Builder newBuilder(TokenInfo prototype) {
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }
        /**
         * A non-default message is copied through mergeFrom, which carries over each stored string
         * in its current form, String or ByteString.
         */
        @Override
        public Builder toBuilder() {
            return this == DEFAULT_INSTANCE
                    ? new Builder() : new Builder().mergeFrom(this);
        }

        @Override
        protected Builder newBuilderForType(
                BuilderParent parent) {
            Builder builder = new Builder(parent);
            return builder;
        }

        /**
         * Holds each string as a String or a ByteString, exactly like the message, and copies the
         * stored form straight into the built message, so building does no encoding work.
         */
        public static final class Builder extends
                GeneratedMessageV3.Builder<Builder> implements
                TokenInfoOrBuilder {
            public static final Descriptors.Descriptor
            getDescriptor() {
                return CotteePbToken.tokenInfoDescriptor;
            }

            @Override
            protected GeneratedMessageV3.FieldAccessorTable
            internalGetFieldAccessorTable() {
                return CotteePbToken.tokenInfoAccessorTable
                        .ensureFieldAccessorsInitialized(
                                TokenInfo.class, TokenInfo.Builder.class);
            }

            // Construct using com.midador.lib.communication.proto.CotteePbToken.TokenInfo.newBuilder()
            private Builder() {
                maybeForceBuilderInitialization();
            }

            private Builder(
                    BuilderParent parent) {
                super(parent);
                maybeForceBuilderInitialization();
            }
            private void maybeForceBuilderInitialization() {
                if (GeneratedMessageV3.alwaysUseFieldBuilders) {
                }
            }
            /**
             * Restores every field to its default, clears all four bits and, through the base
             * clear, resets the unknown fields. The result matches a newly created builder.
             */
            @Override
            public Builder clear() {
                super.clear();
                accessKeyId_ = "";
                bitField0_ = (bitField0_ & ~0x00000001);
                accessKeySecret_ = "";
                bitField0_ = (bitField0_ & ~0x00000002);
                securityToken_ = "";
                bitField0_ = (bitField0_ & ~0x00000004);
                expiration_ = 0L;
                bitField0_ = (bitField0_ & ~0x00000008);
                return this;
            }

            @Override
            public Descriptors.Descriptor
            getDescriptorForType() {
                return CotteePbToken.tokenInfoDescriptor;
            }

            @Override
            public TokenInfo getDefaultInstanceForType() {
                return TokenInfo.getDefaultInstance();
            }

            @Override
            public TokenInfo build() {
                TokenInfo result = buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                }
                return result;
            }

            /**
             * Values are copied whether or not their bits are set, and only the bits decide what
             * the message reports and writes. Example: after setExpiration(0), bit 0x8 is copied,
             * so the built message writes field 4 with value 0 in 2 bytes.
             */
            @Override
            public TokenInfo buildPartial() {
                TokenInfo result = new TokenInfo(this);
                int from_bitField0_ = bitField0_;
                int to_bitField0_ = 0;
                if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
                    to_bitField0_ |= 0x00000001;
                }
                result.accessKeyId_ = accessKeyId_;
                if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
                    to_bitField0_ |= 0x00000002;
                }
                result.accessKeySecret_ = accessKeySecret_;
                if (((from_bitField0_ & 0x00000004) == 0x00000004)) {
                    to_bitField0_ |= 0x00000004;
                }
                result.securityToken_ = securityToken_;
                if (((from_bitField0_ & 0x00000008) == 0x00000008)) {
                    to_bitField0_ |= 0x00000008;
                }
                result.expiration_ = expiration_;
                // All four bits are copied, and a bit left clear hides the value copied with it.
                result.bitField0_ = to_bitField0_;
                onBuilt();
                return result;
            }

            @Override
            public Builder clone() {
                return (Builder) super.clone();
            }

            @Override
            public Builder setField(
                    Descriptors.FieldDescriptor field,
                    Object value) {
                return (Builder) super.setField(field, value);
            }

            @Override
            public Builder clearField(
                    Descriptors.FieldDescriptor field) {
                return (Builder) super.clearField(field);
            }

            @Override
            public Builder clearOneof(
                    Descriptors.OneofDescriptor oneof) {
                return (Builder) super.clearOneof(oneof);
            }

            @Override
            public Builder setRepeatedField(
                    Descriptors.FieldDescriptor field,
                    int index, Object value) {
                return (Builder) super.setRepeatedField(field, index, value);
            }

            @Override
            public Builder addRepeatedField(
                    Descriptors.FieldDescriptor field,
                    Object value) {
                return (Builder) super.addRepeatedField(field, value);
            }

            /**
             * A TokenInfo takes the typed path. Any other message goes through the base reflective
             * merge, which requires the same descriptor.
             */
            @Override
            public Builder mergeFrom(Message other) {
                if (other instanceof TokenInfo) {
                    return mergeFrom((TokenInfo)other);
                } else {
                    super.mergeFrom(other);
                    return this;
                }
            }

            /**
             * Fields present in the other message overwrite this builder's, and the stored String
             * or ByteString is copied as is. Absent ones keep the existing values, so merging
             * accessKeyId "x" into a builder holding securityToken "t" keeps both.
             */
            public Builder mergeFrom(TokenInfo other) {
                if (other == TokenInfo.getDefaultInstance()) {
                    return this;
                }
                if (other.hasAccessKeyId()) {
                    bitField0_ |= 0x00000001;
                    accessKeyId_ = other.accessKeyId_;
                    onChanged();
                }
                if (other.hasAccessKeySecret()) {
                    bitField0_ |= 0x00000002;
                    accessKeySecret_ = other.accessKeySecret_;
                    onChanged();
                }
                if (other.hasSecurityToken()) {
                    bitField0_ |= 0x00000004;
                    securityToken_ = other.securityToken_;
                    onChanged();
                }
                // Going through setExpiration sets bit 0x8 together with the value.
                if (other.hasExpiration()) {
                    setExpiration(other.getExpiration());
                }
                // Unknown fields from both sides are combined, and the final onChanged covers the
                // case where only unknown fields differed.
                this.mergeUnknownFields(other.unknownFields);
                onChanged();
                return this;
            }

            @Override
            public final boolean isInitialized() {
                return true;
            }

            /**
             * Merges whatever was parsed before an error, then rethrows. No required-field check
             * applies to this type.
             */
            @Override
            public Builder mergeFrom(
                    CodedInputStream input,
                    ExtensionRegistryLite extensionRegistry)
                    throws IOException {
                TokenInfo parsedMessage = null;
                try {
                    parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    parsedMessage = (TokenInfo) e.getUnfinishedMessage();
                    throw e.unwrapIOException();
                } finally {
                    if (parsedMessage != null) {
                        mergeFrom(parsedMessage);
                    }
                }
                return this;
            }
            /**
             * The builder's presence bits, in the same 0x1 to 0x8 layout that buildPartial copies
             * into the message.
             */
            private int bitField0_;

            /**
             * Holds a String after setAccessKeyId, and a ByteString after setAccessKeyIdBytes or a
             * merge of a field not yet decoded.
             */
            private Object accessKeyId_ = "";
            /**
             * <code>optional string accessKeyId = 1;</code>
             */
            public boolean hasAccessKeyId() {
                return ((bitField0_ & 0x00000001) == 0x00000001);
            }
            /**
             * <code>optional string accessKeyId = 1;</code>
             */
            public String getAccessKeyId() {
                // Caches the decoded String back into the builder under the same UTF-8 validity
                // rule as the message getter.
                Object ref = accessKeyId_;
                if (!(ref instanceof String)) {
                    ByteString bs = (ByteString) ref;
                    String s = bs.toStringUtf8();
                    if (bs.isValidUtf8()) {
                        accessKeyId_ = s;
                    }
                    return s;
                } else {
                    return (String) ref;
                }
            }
            /**
             * <code>optional string accessKeyId = 1;</code>
             */
            public ByteString
            getAccessKeyIdBytes() {
                // Encodes a stored String once and keeps the bytes, so later conversions reuse
                // them.
                Object ref = accessKeyId_;
                if (ref instanceof String) {
                    ByteString b =
                            ByteString.copyFromUtf8(
                                    (String) ref);
                    accessKeyId_ = b;
                    return b;
                } else {
                    return (ByteString) ref;
                }
            }
            /**
             * <code>optional string accessKeyId = 1;</code>
             */
            public Builder setAccessKeyId(
                    String value) {
                // Rejects null. "" is accepted and marks the field present, unlike
                // clearAccessKeyId, which unsets it.
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000001;
                accessKeyId_ = value;
                onChanged();
                return this;
            }
            /**
             * <code>optional string accessKeyId = 1;</code>
             */
            public Builder clearAccessKeyId() {
                // Resets the value to the default instance's "", and drops bit 0x1 so the field is
                // neither written nor reported present.
                bitField0_ = (bitField0_ & ~0x00000001);
                accessKeyId_ = getDefaultInstance().getAccessKeyId();
                onChanged();
                return this;
            }
            /**
             * <code>optional string accessKeyId = 1;</code>
             */
            public Builder setAccessKeyIdBytes(
                    ByteString value) {
                // Stores the bytes without a UTF-8 check. A later String getter decodes them with
                // replacement characters if they are not valid, while serialization writes the
                // bytes as given.
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000001;
                accessKeyId_ = value;
                onChanged();
                return this;
            }

            /**
             * Field 2 in the builder uses the same two-form storage, tracked by bit 0x2.
             */
            private Object accessKeySecret_ = "";
            /**
             * <code>optional string accessKeySecret = 2;</code>
             */
            public boolean hasAccessKeySecret() {
                return ((bitField0_ & 0x00000002) == 0x00000002);
            }
            /**
             * <code>optional string accessKeySecret = 2;</code>
             */
            public String getAccessKeySecret() {
                // Decodes and caches like getAccessKeyId in the builder. Invalid bytes are never
                // cached as a String.
                Object ref = accessKeySecret_;
                if (!(ref instanceof String)) {
                    ByteString bs = (ByteString) ref;
                    String s = bs.toStringUtf8();
                    if (bs.isValidUtf8()) {
                        accessKeySecret_ = s;
                    }
                    return s;
                } else {
                    return (String) ref;
                }
            }
            /**
             * <code>optional string accessKeySecret = 2;</code>
             */
            public ByteString
            getAccessKeySecretBytes() {
                Object ref = accessKeySecret_;
                if (ref instanceof String) {
                    ByteString b =
                            ByteString.copyFromUtf8(
                                    (String) ref);
                    accessKeySecret_ = b;
                    return b;
                } else {
                    return (ByteString) ref;
                }
            }
            /**
             * <code>optional string accessKeySecret = 2;</code>
             */
            public Builder setAccessKeySecret(
                    String value) {
                // Null is rejected, and any non-null String, including "", sets bit 0x2.
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000002;
                accessKeySecret_ = value;
                onChanged();
                return this;
            }
            /**
             * <code>optional string accessKeySecret = 2;</code>
             */
            public Builder clearAccessKeySecret() {
                // Goes back to "" and clears bit 0x2, so field 2 disappears from the next build's
                // output.
                bitField0_ = (bitField0_ & ~0x00000002);
                accessKeySecret_ = getDefaultInstance().getAccessKeySecret();
                onChanged();
                return this;
            }
            /**
             * <code>optional string accessKeySecret = 2;</code>
             */
            public Builder setAccessKeySecretBytes(
                    ByteString value) {
                // Accepts raw bytes without a validity check, with the same decoding consequences
                // as setAccessKeyIdBytes.
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000002;
                accessKeySecret_ = value;
                onChanged();
                return this;
            }

            /**
             * Field 3 in the builder, tracked by bit 0x4.
             */
            private Object securityToken_ = "";
            /**
             * <code>optional string securityToken = 3;</code>
             */
            public boolean hasSecurityToken() {
                return ((bitField0_ & 0x00000004) == 0x00000004);
            }
            /**
             * <code>optional string securityToken = 3;</code>
             */
            public String getSecurityToken() {
                // Applies the same lazy decoding with validity-gated caching to field 3.
                Object ref = securityToken_;
                if (!(ref instanceof String)) {
                    ByteString bs = (ByteString) ref;
                    String s = bs.toStringUtf8();
                    if (bs.isValidUtf8()) {
                        securityToken_ = s;
                    }
                    return s;
                } else {
                    return (String) ref;
                }
            }
            /**
             * <code>optional string securityToken = 3;</code>
             */
            public ByteString
            getSecurityTokenBytes() {
                Object ref = securityToken_;
                if (ref instanceof String) {
                    ByteString b =
                            ByteString.copyFromUtf8(
                                    (String) ref);
                    securityToken_ = b;
                    return b;
                } else {
                    return (ByteString) ref;
                }
            }
            /**
             * <code>optional string securityToken = 3;</code>
             */
            public Builder setSecurityToken(
                    String value) {
                // Null is rejected, and "" still counts as present.
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000004;
                securityToken_ = value;
                onChanged();
                return this;
            }
            /**
             * <code>optional string securityToken = 3;</code>
             */
            public Builder clearSecurityToken() {
                // Restores "" and drops bit 0x4 so the field is not written.
                bitField0_ = (bitField0_ & ~0x00000004);
                securityToken_ = getDefaultInstance().getSecurityToken();
                onChanged();
                return this;
            }
            /**
             * <code>optional string securityToken = 3;</code>
             */
            public Builder setSecurityTokenBytes(
                    ByteString value) {
                // Stores the bytes unchecked. They are written exactly as given.
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000004;
                securityToken_ = value;
                onChanged();
                return this;
            }

            /**
             * Holds the raw 64 bits. Bit 0x8, not the value, tells whether it was set.
             */
            private long expiration_;
            /**
             * <code>optional uint64 expiration = 4;</code>
             */
            public boolean hasExpiration() {
                // Reports true after setExpiration even for 0, and false again only after
                // clearExpiration or clear.
                return ((bitField0_ & 0x00000008) == 0x00000008);
            }
            /**
             * <code>optional uint64 expiration = 4;</code>
             */
            public long getExpiration() {
                return expiration_;
            }
            /**
             * <code>optional uint64 expiration = 4;</code>
             */
            public Builder setExpiration(long value) {
                // Any long is accepted and written as uint64, so -1 goes out as the largest
                // unsigned value in a 10-byte varint. The bit is set even for 0.
                bitField0_ |= 0x00000008;
                expiration_ = value;
                onChanged();
                return this;
            }
            /**
             * <code>optional uint64 expiration = 4;</code>
             */
            public Builder clearExpiration() {
                // Resets the value to 0 and clears bit 0x8, so field 4 is left out of the next
                // build.
                bitField0_ = (bitField0_ & ~0x00000008);
                expiration_ = 0L;
                onChanged();
                return this;
            }
            /**
             * Final overrides that only narrow the return type, so calls can be chained.
             */
            @Override
            public final Builder setUnknownFields(
                    final UnknownFieldSet unknownFields) {
                return super.setUnknownFields(unknownFields);
            }

            @Override
            public final Builder mergeUnknownFields(
                    final UnknownFieldSet unknownFields) {
                return super.mergeUnknownFields(unknownFields);
            }

        }

        /**
         * All strings are "", expiration is 0 and no bits are set. Its isInitialized is true, so
         * it is a valid empty message.
         */
        private static final TokenInfo DEFAULT_INSTANCE;
        static {
            DEFAULT_INSTANCE = new TokenInfo();
        }

        public static TokenInfo getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        /**
         * The parsing constructor runs through parsePartialFrom. With no required fields, the
         * later initialization check in parseFrom never rejects a well-formed input.
         */
        @Deprecated public static final Parser<TokenInfo>
                PARSER = new AbstractParser<TokenInfo>() {
            @Override
            public TokenInfo parsePartialFrom(
                    CodedInputStream input,
                    ExtensionRegistryLite extensionRegistry)
                    throws InvalidProtocolBufferException {
                return new TokenInfo(input, extensionRegistry);
            }
        };

        /**
         * Returns the same instance as PARSER.
         */
        public static Parser<TokenInfo> parser() {
            return PARSER;
        }

        /**
         * Lets code holding only an instance reach the shared parser.
         */
        @Override
        public Parser<TokenInfo> getParserForType() {
            return PARSER;
        }

        @Override
        public TokenInfo getDefaultInstanceForType() {
            return DEFAULT_INSTANCE;
        }

    }

}
