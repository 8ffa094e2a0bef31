/*
 * Defines two protocol buffer message classes with their builders and read-only interfaces:
 * OssPrefixInfo holds twelve string fields, of which the first six are required, and
 * OssSettingInfo holds two optional strings plus an optional nested OssPrefixInfo. Bytes come in
 * through the static parseFrom methods and reach each message's PARSER, whose parsePartialFrom
 * runs the message's stream constructor. That constructor reads tagged fields, records which ones
 * were present in bitField0_ and keeps any unrecognised tags as unknown fields. A Builder collects
 * values under the same presence bits, and buildPartial copies them into a new immutable message;
 * build does the same and also rejects a message that is missing a required field. The outer
 * class's static initializer builds the file descriptor and the field accessor tables, and every
 * getDescriptor and internalGetFieldAccessorTable call reads them.
 */
package com.midador.lib.communication.proto;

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

/**
 * Holder for the two message types, their builders, their interfaces and the shared descriptor
 * state; it has only static members, and its private constructor means it is never instantiated.
 */
public final class CotteePbOss {
    private CotteePbOss() {}
    /**
     * This overload only widens the registry to ExtensionRegistryLite and delegates to the
     * overload below. That overload has an empty body, so calling either one leaves the registry
     * unchanged.
     */
    public static void registerAllExtensions(
            ExtensionRegistry registry) {
        // The cast is needed because it picks the lite overload; a call with the uncast
        // ExtensionRegistry would resolve to this same method and recurse without end.
        registerAllExtensions(
                (ExtensionRegistryLite) registry);
    }
    public static void registerAllExtensions(
            ExtensionRegistryLite registry) {
    }

    /**
     * Protobuf type {@code TransferModel.OssPrefixInfo}
     */
    public static final class OssPrefixInfo extends
            GeneratedMessageV3 implements
            OssPrefixInfoOrBuilder {
        // Use OssPrefixInfo.newBuilder() to construct.
        private OssPrefixInfo(GeneratedMessageV3.Builder<?> builder) {
            // Called only from Builder.buildPartial. The superclass constructor takes the
            // builder's unknown fields, and buildPartial then assigns every field value and the
            // presence bits directly on the new instance.
            super(builder);
        }
        /**
         * Gives all twelve string fields the empty string, so a getter on an absent field returns
         * "" and never null. DEFAULT_INSTANCE is created this way, and the parsing constructor
         * calls it first.
         */
        private OssPrefixInfo() {
            radio_ = "";
            avatarContact_ = "";
            avatarGroup_ = "";
            messageContact_ = "";
            messageGroup_ = "";
            appeal_ = "";
            photoWall_ = "";
            liveRadio_ = "";
            carBrand_ = "";
            carCategory_ = "";
            logsFolder_ = "";
            insurance_ = "";
        }

        /**
         * Returns the set that the parsing constructor built from tags its switch did not match;
         * writeTo and getSerializedSize both include it, so those bytes survive a parse-and-write
         * round trip.
         */
        @Override
        public final UnknownFieldSet
        getUnknownFields() {
            return this.unknownFields;
        }
        /**
         * Parsing constructor, reached only through PARSER.parsePartialFrom. It reads tags until
         * the input ends and fills fields as it goes, and it does not check required fields; the
         * check happens later in isInitialized.
         */
        private OssPrefixInfo(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            // Runs the no-arg constructor first so that any field missing from the input still
            // holds "" instead of null.
            this();
            // Rejects a null registry before any byte is read, even though this message type does
            // nothing with the registry except pass it to parseUnknownField.
            if (extensionRegistry == null) {
                throw new NullPointerException();
            }
            // Collects every field whose tag the switch below does not handle; the finally block
            // turns it into this.unknownFields on both success and failure.
            final UnknownFieldSet.Builder unknownFields =
                    UnknownFieldSet.newBuilder();
            try {
                boolean done = false;
                while (!done) {
                    // A tag packs the field number and wire type as (number << 3) | type, and
                    // readTag returns 0 once the input is exhausted or a length limit is reached.
                    final int tag = input.readTag();
                    switch (tag) {
                        // Tag 0 marks the end of input, so the loop stops.
                        case 0:
                            done = true;
                            break;
                        // Tag 10 is field 1 with wire type 2 (1 << 3 | 2), meaning radio. The raw
                        // bytes are stored without decoding, and getRadio converts them to UTF-8
                        // on the first call. If the tag appears twice, the later value overwrites
                        // the earlier one.
                        case 10: {
                            ByteString bs = input.readBytes();
                            bitField0_ |= 0x00000001;
                            radio_ = bs;
                            break;
                        }
                        // Tag 18 = 2 << 3 | 2, meaning avatarContact, with presence bit 0x2.
                        case 18: {
                            ByteString bs = input.readBytes();
                            bitField0_ |= 0x00000002;
                            avatarContact_ = bs;
                            break;
                        }
                        // Tag 26 = 3 << 3 | 2, meaning avatarGroup, with presence bit 0x4.
                        case 26: {
                            ByteString bs = input.readBytes();
                            bitField0_ |= 0x00000004;
                            avatarGroup_ = bs;
                            break;
                        }
                        // Tag 34 = 4 << 3 | 2, meaning messageContact, with presence bit 0x8.
                        case 34: {
                            ByteString bs = input.readBytes();
                            bitField0_ |= 0x00000008;
                            messageContact_ = bs;
                            break;
                        }
                        // Tag 42 = 5 << 3 | 2, meaning messageGroup, with presence bit 0x10.
                        case 42: {
                            ByteString bs = input.readBytes();
                            bitField0_ |= 0x00000010;
                            messageGroup_ = bs;
                            break;
                        }
                        // Tag 50 = 6 << 3 | 2, meaning appeal, the last of the required fields,
                        // with presence bit 0x20.
                        case 50: {
                            ByteString bs = input.readBytes();
                            bitField0_ |= 0x00000020;
                            appeal_ = bs;
                            break;
                        }
                        // Tag 58 = 7 << 3 | 2, meaning photoWall, the first optional field, with
                        // presence bit 0x40.
                        case 58: {
                            ByteString bs = input.readBytes();
                            bitField0_ |= 0x00000040;
                            photoWall_ = bs;
                            break;
                        }
                        // Tag 66 = 8 << 3 | 2, meaning liveRadio, with presence bit 0x80.
                        case 66: {
                            ByteString bs = input.readBytes();
                            bitField0_ |= 0x00000080;
                            liveRadio_ = bs;
                            break;
                        }
                        // Tag 74 = 9 << 3 | 2, meaning carBrand, with presence bit 0x100.
                        case 74: {
                            ByteString bs = input.readBytes();
                            bitField0_ |= 0x00000100;
                            carBrand_ = bs;
                            break;
                        }
                        // Tag 82 = 10 << 3 | 2, meaning carCategory, with presence bit 0x200.
                        case 82: {
                            ByteString bs = input.readBytes();
                            bitField0_ |= 0x00000200;
                            carCategory_ = bs;
                            break;
                        }
                        // Tag 90 = 11 << 3 | 2, meaning logsFolder, with presence bit 0x400.
                        case 90: {
                            ByteString bs = input.readBytes();
                            bitField0_ |= 0x00000400;
                            logsFolder_ = bs;
                            break;
                        }
                        // Tag 98 = 12 << 3 | 2 = 96 + 2, meaning insurance, with presence bit
                        // 0x800, which is 1 << 11.
                        case 98: {
                            ByteString bs = input.readBytes();
                            bitField0_ |= 0x00000800;
                            insurance_ = bs;
                            break;
                        }
                        // Every other tag lands here, including a known field number with the
                        // wrong wire type; for example, tag 8 (field 1, varint) goes into unknown
                        // fields and leaves radio unset. parseUnknownField returns false on an
                        // end-group tag, and that also ends the loop.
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
                // Attaches this partly filled message to the exception, so a caller such as
                // Builder.mergeFrom can still recover the fields read before the error.
                throw e.setUnfinishedMessage(this);
            } catch (java.io.IOException e) {
                // Wraps any other I/O failure, so this constructor only ever throws
                // InvalidProtocolBufferException, which also carries the partial message.
                throw new InvalidProtocolBufferException(
                        e).setUnfinishedMessage(this);
            } finally {
                // This sits in finally so that even a message abandoned mid-parse has a non-null
                // unknown field set when the exception exposes it.
                this.unknownFields = unknownFields.build();
                makeExtensionsImmutable();
            }
        }
        /**
         * Returns the message descriptor that the outer static initializer took from index 0 of
         * the file's message types.
         */
        public static final Descriptors.Descriptor
        getDescriptor() {
            return CotteePbOss.ossPrefixInfoDescriptor;
        }

        /**
         * The accessor table maps descriptor fields to this class's accessor methods for
         * reflective access. ensureFieldAccessorsInitialized binds them on the first call, and
         * later calls reuse that binding.
         */
        @Override
        protected FieldAccessorTable
        internalGetFieldAccessorTable() {
            return CotteePbOss.ossPrefixInfoFieldAccessorTable
                    .ensureFieldAccessorsInitialized(
                            OssPrefixInfo.class, OssPrefixInfo.Builder.class);
        }

        /**
         * Presence bits, where field number n uses bit n-1: 0x1 is radio, 0x20 is appeal, and
         * 0x800 is insurance. They are set only while parsing or in buildPartial, so they do not
         * change after construction.
         */
        private int bitField0_;
        /**
         * Field number constants are used by hashCode, which mixes in the number of each present
         * field.
         */
        public static final int RADIO_FIELD_NUMBER = 1;
        /**
         * Holds either a String or a ByteString holding the UTF-8 bytes. The getters swap one form
         * for the other and cache it, and the field is volatile so that a cached form written by
         * one thread is fully visible to others.
         */
        private volatile Object radio_;
        /**
         * <code>required string radio = 1;</code>
         */
        public boolean hasRadio() {
            // True only when radio came from parsed input or was set on a builder. getRadio
            // returns "" when this is false, so this is the only way to tell an absent value from
            // an empty one.
            return ((bitField0_ & 0x00000001) == 0x00000001);
        }
        /**
         * <code>required string radio = 1;</code>
         */
        public String getRadio() {
            // The field is read once into ref, so the instanceof test and the cast act on the same
            // object even if another thread swaps the cached form in between.
            Object ref = radio_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs = (ByteString) ref;
                String s = bs.toStringUtf8();
                // Only valid UTF-8 is cached as a String. Invalid bytes stay as a ByteString, so
                // writeTo sends the original bytes back unchanged, while each call still returns a
                // fresh decoded string with replacement characters.
                if (bs.isValidUtf8()) {
                    radio_ = s;
                }
                return s;
            }
        }
        /**
         * <code>required string radio = 1;</code>
         */
        public ByteString
        getRadioBytes() {
            // Encodes a String value to UTF-8 once and caches the resulting ByteString. For
            // example, "ab" becomes two bytes, and later calls return that object without encoding
            // again.
            Object ref = radio_;
            if (ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8(
                        (String) ref);
                radio_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }
        /**
         * Field 2 is read from tag 18 and has presence mask 0x2. It is required, so isInitialized
         * fails without it.
         */
        public static final int AVATARCONTACT_FIELD_NUMBER = 2;
        /**
         * Holds a String or a ByteString, switched lazily by the two getters below, just as radio_
         * does.
         */
        private volatile Object avatarContact_;
        /**
         * <code>required string avatarContact = 2;</code>
         */
        public boolean hasAvatarContact() {
            // Tests mask 0x2; when this is false, getAvatarContact still returns "".
            return ((bitField0_ & 0x00000002) == 0x00000002);
        }
        /**
         * <code>required string avatarContact = 2;</code>
         */
        public String getAvatarContact() {
            // Decodes UTF-8 on the first call and caches the String only if the bytes are valid.
            Object ref = avatarContact_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs = (ByteString) ref;
                String s = bs.toStringUtf8();
                if (bs.isValidUtf8()) {
                    avatarContact_ = s;
                }
                return s;
            }
        }
        /**
         * <code>required string avatarContact = 2;</code>
         */
        public ByteString
        getAvatarContactBytes() {
            // Encodes a cached String to UTF-8 once and keeps the ByteString for later calls and
            // for serialization.
            Object ref = avatarContact_;
            if (ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8(
                        (String) ref);
                avatarContact_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }
        /**
         * Field 3 is read from tag 26 and has presence mask 0x4. It is required.
         */
        public static final int AVATARGROUP_FIELD_NUMBER = 3;
        /**
         * Holds the String or ByteString form of avatarGroup.
         */
        private volatile Object avatarGroup_;
        /**
         * <code>required string avatarGroup = 3;</code>
         */
        public boolean hasAvatarGroup() {
            // Tests mask 0x4, the third presence bit.
            return ((bitField0_ & 0x00000004) == 0x00000004);
        }
        /**
         * <code>required string avatarGroup = 3;</code>
         */
        public String getAvatarGroup() {
            // Same lazy UTF-8 decoding as getRadio, with caching only for valid input.
            Object ref = avatarGroup_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs = (ByteString) ref;
                String s = bs.toStringUtf8();
                if (bs.isValidUtf8()) {
                    avatarGroup_ = s;
                }
                return s;
            }
        }
        /**
         * <code>required string avatarGroup = 3;</code>
         */
        public ByteString
        getAvatarGroupBytes() {
            // Returns the UTF-8 bytes, converting and caching them when the field currently holds
            // a String.
            Object ref = avatarGroup_;
            if (ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8(
                        (String) ref);
                avatarGroup_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }
        /**
         * Field 4 is read from tag 34 and has presence mask 0x8. It is required.
         */
        public static final int MESSAGECONTACT_FIELD_NUMBER = 4;
        /**
         * Holds the String or ByteString form of messageContact.
         */
        private volatile Object messageContact_;
        /**
         * <code>required string messageContact = 4;</code>
         */
        public boolean hasMessageContact() {
            // Tests mask 0x8.
            return ((bitField0_ & 0x00000008) == 0x00000008);
        }
        /**
         * <code>required string messageContact = 4;</code>
         */
        public String getMessageContact() {
            // Decodes and caches on the first call; invalid UTF-8 keeps the raw bytes in place.
            Object ref = messageContact_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs = (ByteString) ref;
                String s = bs.toStringUtf8();
                if (bs.isValidUtf8()) {
                    messageContact_ = s;
                }
                return s;
            }
        }
        /**
         * <code>required string messageContact = 4;</code>
         */
        public ByteString
        getMessageContactBytes() {
            // Caches the encoded bytes so writeTo does not have to encode the String again.
            Object ref = messageContact_;
            if (ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8(
                        (String) ref);
                messageContact_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }
        /**
         * Field 5 is read from tag 42 and has presence mask 0x10. It is required.
         */
        public static final int MESSAGEGROUP_FIELD_NUMBER = 5;
        /**
         * Holds the String or ByteString form of messageGroup.
         */
        private volatile Object messageGroup_;
        /**
         * <code>required string messageGroup = 5;</code>
         */
        public boolean hasMessageGroup() {
            // Tests mask 0x10, which is bit 4.
            return ((bitField0_ & 0x00000010) == 0x00000010);
        }
        /**
         * <code>required string messageGroup = 5;</code>
         */
        public String getMessageGroup() {
            // Lazy UTF-8 decoding, cached only when the bytes are valid.
            Object ref = messageGroup_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs = (ByteString) ref;
                String s = bs.toStringUtf8();
                if (bs.isValidUtf8()) {
                    messageGroup_ = s;
                }
                return s;
            }
        }
        /**
         * <code>required string messageGroup = 5;</code>
         */
        public ByteString
        getMessageGroupBytes() {
            // Returns the ByteString form, encoding a String on the first call.
            Object ref = messageGroup_;
            if (ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8(
                        (String) ref);
                messageGroup_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }
        /**
         * Field 6 is read from tag 50 and has presence mask 0x20. It is the last required field.
         */
        public static final int APPEAL_FIELD_NUMBER = 6;
        /**
         * Holds the String or ByteString form of appeal.
         */
        private volatile Object appeal_;
        /**
         * <code>required string appeal = 6;</code>
         */
        public boolean hasAppeal() {
            // Tests mask 0x20; isInitialized checks this last among the required fields.
            return ((bitField0_ & 0x00000020) == 0x00000020);
        }
        /**
         * <code>required string appeal = 6;</code>
         */
        public String getAppeal() {
            // Lazy UTF-8 decoding, cached only when the bytes are valid.
            Object ref = appeal_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs = (ByteString) ref;
                String s = bs.toStringUtf8();
                if (bs.isValidUtf8()) {
                    appeal_ = s;
                }
                return s;
            }
        }
        /**
         * <code>required string appeal = 6;</code>
         */
        public ByteString
        getAppealBytes() {
            // Returns the ByteString form, encoding and caching a String.
            Object ref = appeal_;
            if (ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8(
                        (String) ref);
                appeal_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }
        /**
         * Field 7 is read from tag 58 and has presence mask 0x40. It is optional, so its absence
         * never affects isInitialized.
         */
        public static final int PHOTOWALL_FIELD_NUMBER = 7;
        /**
         * Holds the String or ByteString form of photoWall.
         */
        private volatile Object photoWall_;
        /**
         * <code>optional string photoWall = 7;</code>
         */
        public boolean hasPhotoWall() {
            // Tests mask 0x40.
            return ((bitField0_ & 0x00000040) == 0x00000040);
        }
        /**
         * <code>optional string photoWall = 7;</code>
         */
        public String getPhotoWall() {
            // Lazy UTF-8 decoding, cached only when the bytes are valid.
            Object ref = photoWall_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs = (ByteString) ref;
                String s = bs.toStringUtf8();
                if (bs.isValidUtf8()) {
                    photoWall_ = s;
                }
                return s;
            }
        }
        /**
         * <code>optional string photoWall = 7;</code>
         */
        public ByteString
        getPhotoWallBytes() {
            // Returns the ByteString form, encoding and caching a String.
            Object ref = photoWall_;
            if (ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8(
                        (String) ref);
                photoWall_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }
        /**
         * Field 8 is read from tag 66 and has presence mask 0x80. It is optional.
         */
        public static final int LIVERADIO_FIELD_NUMBER = 8;
        /**
         * Holds the String or ByteString form of liveRadio.
         */
        private volatile Object liveRadio_;
        /**
         * <code>optional string liveRadio = 8;</code>
         */
        public boolean hasLiveRadio() {
            // Tests mask 0x80.
            return ((bitField0_ & 0x00000080) == 0x00000080);
        }
        /**
         * <code>optional string liveRadio = 8;</code>
         */
        public String getLiveRadio() {
            // Lazy UTF-8 decoding, cached only when the bytes are valid.
            Object ref = liveRadio_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs = (ByteString) ref;
                String s = bs.toStringUtf8();
                if (bs.isValidUtf8()) {
                    liveRadio_ = s;
                }
                return s;
            }
        }
        /**
         * <code>optional string liveRadio = 8;</code>
         */
        public ByteString
        getLiveRadioBytes() {
            // Returns the ByteString form, encoding and caching a String.
            Object ref = liveRadio_;
            if (ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8(
                        (String) ref);
                liveRadio_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }
        /**
         * Field 9 is read from tag 74 and has presence mask 0x100. It is optional.
         */
        public static final int CARBRAND_FIELD_NUMBER = 9;
        /**
         * Holds the String or ByteString form of carBrand.
         */
        private volatile Object carBrand_;
        /**
         * <code>optional string carBrand = 9;</code>
         */
        public boolean hasCarBrand() {
            // Tests mask 0x100, which is bit 8.
            return ((bitField0_ & 0x00000100) == 0x00000100);
        }
        /**
         * <code>optional string carBrand = 9;</code>
         */
        public String getCarBrand() {
            // Lazy UTF-8 decoding, cached only when the bytes are valid.
            Object ref = carBrand_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs = (ByteString) ref;
                String s = bs.toStringUtf8();
                if (bs.isValidUtf8()) {
                    carBrand_ = s;
                }
                return s;
            }
        }
        /**
         * <code>optional string carBrand = 9;</code>
         */
        public ByteString
        getCarBrandBytes() {
            // Returns the ByteString form, encoding and caching a String.
            Object ref = carBrand_;
            if (ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8(
                        (String) ref);
                carBrand_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }
        /**
         * Field 10 is read from tag 82 and has presence mask 0x200. It is optional.
         */
        public static final int CARCATEGORY_FIELD_NUMBER = 10;
        /**
         * Holds the String or ByteString form of carCategory.
         */
        private volatile Object carCategory_;
        /**
         * <code>optional string carCategory = 10;</code>
         */
        public boolean hasCarCategory() {
            // Tests mask 0x200.
            return ((bitField0_ & 0x00000200) == 0x00000200);
        }
        /**
         * <code>optional string carCategory = 10;</code>
         */
        public String getCarCategory() {
            // Lazy UTF-8 decoding, cached only when the bytes are valid.
            Object ref = carCategory_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs = (ByteString) ref;
                String s = bs.toStringUtf8();
                if (bs.isValidUtf8()) {
                    carCategory_ = s;
                }
                return s;
            }
        }
        /**
         * <code>optional string carCategory = 10;</code>
         */
        public ByteString
        getCarCategoryBytes() {
            // Returns the ByteString form, encoding and caching a String.
            Object ref = carCategory_;
            if (ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8(
                        (String) ref);
                carCategory_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }
        /**
         * Field 11 is read from tag 90 and has presence mask 0x400. It is optional.
         */
        public static final int LOGSFOLDER_FIELD_NUMBER = 11;
        /**
         * Holds the String or ByteString form of logsFolder.
         */
        private volatile Object logsFolder_;
        /**
         * <code>optional string logsFolder = 11;</code>
         */
        public boolean hasLogsFolder() {
            // Tests mask 0x400.
            return ((bitField0_ & 0x00000400) == 0x00000400);
        }
        /**
         * <code>optional string logsFolder = 11;</code>
         */
        public String getLogsFolder() {
            // Lazy UTF-8 decoding, cached only when the bytes are valid.
            Object ref = logsFolder_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs = (ByteString) ref;
                String s = bs.toStringUtf8();
                if (bs.isValidUtf8()) {
                    logsFolder_ = s;
                }
                return s;
            }
        }
        /**
         * <code>optional string logsFolder = 11;</code>
         */
        public ByteString
        getLogsFolderBytes() {
            // Returns the ByteString form, encoding and caching a String.
            Object ref = logsFolder_;
            if (ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8(
                        (String) ref);
                logsFolder_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }
        /**
         * Field 12 is read from tag 98 and has presence mask 0x800. It is the highest field number
         * and is optional.
         */
        public static final int INSURANCE_FIELD_NUMBER = 12;
        /**
         * Holds the String or ByteString form of insurance.
         */
        private volatile Object insurance_;
        /**
         * <code>optional string insurance = 12;</code>
         */
        public boolean hasInsurance() {
            // Tests mask 0x800, the highest presence bit in use.
            return ((bitField0_ & 0x00000800) == 0x00000800);
        }
        /**
         * <code>optional string insurance = 12;</code>
         */
        public String getInsurance() {
            // Lazy UTF-8 decoding, cached only when the bytes are valid.
            Object ref = insurance_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs = (ByteString) ref;
                String s = bs.toStringUtf8();
                if (bs.isValidUtf8()) {
                    insurance_ = s;
                }
                return s;
            }
        }
        /**
         * <code>optional string insurance = 12;</code>
         */
        public ByteString
        getInsuranceBytes() {
            // Returns the ByteString form, encoding and caching a String.
            Object ref = insurance_;
            if (ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8(
                        (String) ref);
                insurance_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        /**
         * Memoized result: -1 means not yet computed, 0 means a required field is missing, and 1
         * means all are present. Caching is valid because the presence bits do not change after
         * construction.
         */
        private byte memoizedIsInitialized = -1;
        @Override
        public final boolean isInitialized() {
            // Read once so that a concurrent first computation cannot make the two checks below
            // see different values.
            byte isInitialized = memoizedIsInitialized;
            if (isInitialized == 1) return true;
            if (isInitialized == 0) return false;

            // Only fields 1 to 6 are checked, in order, and the first missing one caches 0. For
            // example, a message with everything except appeal fails at the last check, while
            // missing optional fields 7 to 12 never matter.
            if (!hasRadio()) {
                memoizedIsInitialized = 0;
                return false;
            }
            if (!hasAvatarContact()) {
                memoizedIsInitialized = 0;
                return false;
            }
            if (!hasAvatarGroup()) {
                memoizedIsInitialized = 0;
                return false;
            }
            if (!hasMessageContact()) {
                memoizedIsInitialized = 0;
                return false;
            }
            if (!hasMessageGroup()) {
                memoizedIsInitialized = 0;
                return false;
            }
            if (!hasAppeal()) {
                memoizedIsInitialized = 0;
                return false;
            }
            memoizedIsInitialized = 1;
            return true;
        }

        /**
         * Writes each present field in ascending field-number order, so output is deterministic
         * for a given set of fields. It does not call isInitialized, so a buildPartial result that
         * lacks required fields still serializes.
         */
        @Override
        public void writeTo(CodedOutputStream output)
                throws java.io.IOException {
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                // writeString accepts the field in either cached form, so a String is encoded here
                // while a ByteString is copied as is.
                GeneratedMessageV3.writeString(output, 1, radio_);
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                GeneratedMessageV3.writeString(output, 2, avatarContact_);
            }
            if (((bitField0_ & 0x00000004) == 0x00000004)) {
                GeneratedMessageV3.writeString(output, 3, avatarGroup_);
            }
            if (((bitField0_ & 0x00000008) == 0x00000008)) {
                GeneratedMessageV3.writeString(output, 4, messageContact_);
            }
            if (((bitField0_ & 0x00000010) == 0x00000010)) {
                GeneratedMessageV3.writeString(output, 5, messageGroup_);
            }
            if (((bitField0_ & 0x00000020) == 0x00000020)) {
                GeneratedMessageV3.writeString(output, 6, appeal_);
            }
            if (((bitField0_ & 0x00000040) == 0x00000040)) {
                GeneratedMessageV3.writeString(output, 7, photoWall_);
            }
            if (((bitField0_ & 0x00000080) == 0x00000080)) {
                GeneratedMessageV3.writeString(output, 8, liveRadio_);
            }
            if (((bitField0_ & 0x00000100) == 0x00000100)) {
                GeneratedMessageV3.writeString(output, 9, carBrand_);
            }
            if (((bitField0_ & 0x00000200) == 0x00000200)) {
                GeneratedMessageV3.writeString(output, 10, carCategory_);
            }
            if (((bitField0_ & 0x00000400) == 0x00000400)) {
                GeneratedMessageV3.writeString(output, 11, logsFolder_);
            }
            if (((bitField0_ & 0x00000800) == 0x00000800)) {
                GeneratedMessageV3.writeString(output, 12, insurance_);
            }
            // Unknown fields go last, which keeps them through a round trip, though they come
            // after the known ones even if they arrived in between.
            unknownFields.writeTo(output);
        }

        @Override
        public int getSerializedSize() {
            // memoizedSize starts at -1, and any other value is the cached byte count from an
            // earlier call.
            int size = memoizedSize;
            if (size != -1) return size;

            // Each string costs a tag byte, a varint length and the bytes themselves. For example,
            // radio "ab" alone adds 1 + 1 + 2 = 4, and a 200-byte value needs a two-byte length,
            // giving 203.
            size = 0;
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                size += GeneratedMessageV3.computeStringSize(1, radio_);
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                size += GeneratedMessageV3.computeStringSize(2, avatarContact_);
            }
            if (((bitField0_ & 0x00000004) == 0x00000004)) {
                size += GeneratedMessageV3.computeStringSize(3, avatarGroup_);
            }
            if (((bitField0_ & 0x00000008) == 0x00000008)) {
                size += GeneratedMessageV3.computeStringSize(4, messageContact_);
            }
            if (((bitField0_ & 0x00000010) == 0x00000010)) {
                size += GeneratedMessageV3.computeStringSize(5, messageGroup_);
            }
            if (((bitField0_ & 0x00000020) == 0x00000020)) {
                size += GeneratedMessageV3.computeStringSize(6, appeal_);
            }
            if (((bitField0_ & 0x00000040) == 0x00000040)) {
                size += GeneratedMessageV3.computeStringSize(7, photoWall_);
            }
            if (((bitField0_ & 0x00000080) == 0x00000080)) {
                size += GeneratedMessageV3.computeStringSize(8, liveRadio_);
            }
            if (((bitField0_ & 0x00000100) == 0x00000100)) {
                size += GeneratedMessageV3.computeStringSize(9, carBrand_);
            }
            if (((bitField0_ & 0x00000200) == 0x00000200)) {
                size += GeneratedMessageV3.computeStringSize(10, carCategory_);
            }
            if (((bitField0_ & 0x00000400) == 0x00000400)) {
                size += GeneratedMessageV3.computeStringSize(11, logsFolder_);
            }
            if (((bitField0_ & 0x00000800) == 0x00000800)) {
                size += GeneratedMessageV3.computeStringSize(12, insurance_);
            }
            // Unknown fields are counted so that the total matches exactly what writeTo emits.
            size += unknownFields.getSerializedSize();
            memoizedSize = size;
            return size;
        }

        /**
         * Two messages are equal only if every field has the same presence, every present field
         * has the same text, and their unknown fields match.
         */
        @Override
        public boolean equals(final Object obj) {
            if (obj == this) {
                return true;
            }
            // Any other object, including a message of a different type, goes to the superclass
            // comparison.
            if (!(obj instanceof OssPrefixInfo)) {
                return super.equals(obj);
            }
            OssPrefixInfo other = (OssPrefixInfo) obj;

            boolean result = true;
            // Presence is compared before the value, so an absent radio and one explicitly set to
            // "" are unequal even though both getters return "". The getters decode bytes, so the
            // comparison is on the decoded text.
            result = result && (hasRadio() == other.hasRadio());
            if (hasRadio()) {
                result = result && getRadio()
                        .equals(other.getRadio());
            }
            result = result && (hasAvatarContact() == other.hasAvatarContact());
            if (hasAvatarContact()) {
                result = result && getAvatarContact()
                        .equals(other.getAvatarContact());
            }
            result = result && (hasAvatarGroup() == other.hasAvatarGroup());
            if (hasAvatarGroup()) {
                result = result && getAvatarGroup()
                        .equals(other.getAvatarGroup());
            }
            result = result && (hasMessageContact() == other.hasMessageContact());
            if (hasMessageContact()) {
                result = result && getMessageContact()
                        .equals(other.getMessageContact());
            }
            result = result && (hasMessageGroup() == other.hasMessageGroup());
            if (hasMessageGroup()) {
                result = result && getMessageGroup()
                        .equals(other.getMessageGroup());
            }
            result = result && (hasAppeal() == other.hasAppeal());
            if (hasAppeal()) {
                result = result && getAppeal()
                        .equals(other.getAppeal());
            }
            // The optional fields are compared exactly like the required ones, by presence first
            // and then by text.
            result = result && (hasPhotoWall() == other.hasPhotoWall());
            if (hasPhotoWall()) {
                result = result && getPhotoWall()
                        .equals(other.getPhotoWall());
            }
            result = result && (hasLiveRadio() == other.hasLiveRadio());
            if (hasLiveRadio()) {
                result = result && getLiveRadio()
                        .equals(other.getLiveRadio());
            }
            result = result && (hasCarBrand() == other.hasCarBrand());
            if (hasCarBrand()) {
                result = result && getCarBrand()
                        .equals(other.getCarBrand());
            }
            result = result && (hasCarCategory() == other.hasCarCategory());
            if (hasCarCategory()) {
                result = result && getCarCategory()
                        .equals(other.getCarCategory());
            }
            result = result && (hasLogsFolder() == other.hasLogsFolder());
            if (hasLogsFolder()) {
                result = result && getLogsFolder()
                        .equals(other.getLogsFolder());
            }
            result = result && (hasInsurance() == other.hasInsurance());
            if (hasInsurance()) {
                result = result && getInsurance()
                        .equals(other.getInsurance());
            }
            // Unknown fields take part, so two messages with identical known fields but different
            // unrecognised tags are unequal.
            result = result && unknownFields.equals(other.unknownFields);
            return result;
        }

        @Override
        public int hashCode() {
            // 0 means not yet computed. A hash that really works out to 0 is recomputed on every
            // call instead of being cached.
            if (memoizedHashCode != 0) {
                return memoizedHashCode;
            }
            // The seed is 41, and the descriptor hash is mixed in with multiplier 19. Each present
            // field then multiplies by 37 and adds its field number, and multiplies by 53 and adds
            // its value's hash; int overflow wraps silently.
            int hash = 41;
            hash = (19 * hash) + getDescriptor().hashCode();
            // Absent fields add nothing, which keeps the hash consistent with equals, where
            // presence must also match.
            if (hasRadio()) {
                hash = (37 * hash) + RADIO_FIELD_NUMBER;
                hash = (53 * hash) + getRadio().hashCode();
            }
            if (hasAvatarContact()) {
                hash = (37 * hash) + AVATARCONTACT_FIELD_NUMBER;
                hash = (53 * hash) + getAvatarContact().hashCode();
            }
            if (hasAvatarGroup()) {
                hash = (37 * hash) + AVATARGROUP_FIELD_NUMBER;
                hash = (53 * hash) + getAvatarGroup().hashCode();
            }
            if (hasMessageContact()) {
                hash = (37 * hash) + MESSAGECONTACT_FIELD_NUMBER;
                hash = (53 * hash) + getMessageContact().hashCode();
            }
            if (hasMessageGroup()) {
                hash = (37 * hash) + MESSAGEGROUP_FIELD_NUMBER;
                hash = (53 * hash) + getMessageGroup().hashCode();
            }
            if (hasAppeal()) {
                hash = (37 * hash) + APPEAL_FIELD_NUMBER;
                hash = (53 * hash) + getAppeal().hashCode();
            }
            if (hasPhotoWall()) {
                hash = (37 * hash) + PHOTOWALL_FIELD_NUMBER;
                hash = (53 * hash) + getPhotoWall().hashCode();
            }
            if (hasLiveRadio()) {
                hash = (37 * hash) + LIVERADIO_FIELD_NUMBER;
                hash = (53 * hash) + getLiveRadio().hashCode();
            }
            if (hasCarBrand()) {
                hash = (37 * hash) + CARBRAND_FIELD_NUMBER;
                hash = (53 * hash) + getCarBrand().hashCode();
            }
            if (hasCarCategory()) {
                hash = (37 * hash) + CARCATEGORY_FIELD_NUMBER;
                hash = (53 * hash) + getCarCategory().hashCode();
            }
            if (hasLogsFolder()) {
                hash = (37 * hash) + LOGSFOLDER_FIELD_NUMBER;
                hash = (53 * hash) + getLogsFolder().hashCode();
            }
            if (hasInsurance()) {
                hash = (37 * hash) + INSURANCE_FIELD_NUMBER;
                hash = (53 * hash) + getInsurance().hashCode();
            }
            // Unknown fields are mixed in with multiplier 29, matching their part in equals.
            hash = (29 * hash) + unknownFields.hashCode();
            memoizedHashCode = hash;
            return hash;
        }

        /**
         * Every byte-based overload goes through PARSER, which runs the parsing constructor and
         * then rejects the result with InvalidProtocolBufferException if any of the six required
         * fields is missing.
         */
        public static OssPrefixInfo parseFrom(
                ByteBuffer data)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }
        public static OssPrefixInfo parseFrom(
                ByteBuffer data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }
        public static OssPrefixInfo parseFrom(
                ByteString data)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }
        public static OssPrefixInfo parseFrom(
                ByteString data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }
        public static OssPrefixInfo parseFrom(byte[] data)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }
        public static OssPrefixInfo parseFrom(
                byte[] data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }
        /**
         * The stream variants go through parseWithIOException, so an I/O failure of the underlying
         * stream surfaces as IOException and not wrapped inside a protocol exception.
         */
        public static OssPrefixInfo parseFrom(InputStream input)
                throws java.io.IOException {
            return GeneratedMessageV3
                    .parseWithIOException(PARSER, input);
        }
        public static OssPrefixInfo parseFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws java.io.IOException {
            return GeneratedMessageV3
                    .parseWithIOException(PARSER, input, extensionRegistry);
        }
        /**
         * A delimited read first takes a varint byte count and then parses exactly that many
         * bytes, which lets several messages share one stream; it returns null when the stream is
         * already at its end.
         */
        public static OssPrefixInfo parseDelimitedFrom(InputStream input)
                throws java.io.IOException {
            return GeneratedMessageV3
                    .parseDelimitedWithIOException(PARSER, input);
        }

        public static OssPrefixInfo parseDelimitedFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws java.io.IOException {
            return GeneratedMessageV3
                    .parseDelimitedWithIOException(PARSER, input, extensionRegistry);
        }
        /**
         * Reads from an already open CodedInputStream, which keeps its own position and limits
         * across calls.
         */
        public static OssPrefixInfo parseFrom(
                CodedInputStream input)
                throws java.io.IOException {
            return GeneratedMessageV3
                    .parseWithIOException(PARSER, input);
        }
        public static OssPrefixInfo parseFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws java.io.IOException {
            return GeneratedMessageV3
                    .parseWithIOException(PARSER, input, extensionRegistry);
        }

        /**
         * Gives the library a fresh empty builder for this type when it needs one.
         */
        @Override
        public Builder newBuilderForType() { return newBuilder(); }
        /**
         * The default instance has nothing set, so this yields an empty Builder with no presence
         * bits.
         */
        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }
        /**
         * Copies each field set in prototype into a fresh builder, along with its unknown fields.
         */
        public static Builder newBuilder(OssPrefixInfo prototype) {
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }
        @Override
        public Builder toBuilder() {
            // The default instance has nothing to copy, so it skips the merge; any other instance
            // merges its set fields into the new builder.
            return this == DEFAULT_INSTANCE
                    ? new Builder() : new Builder().mergeFrom(this);
        }

        /**
         * Creates a builder tied to a parent builder, so that its onChanged calls notify the
         * parent that holds it as a nested field.
         */
        @Override
        protected Builder newBuilderForType(
                BuilderParent parent) {
            Builder builder = new Builder(parent);
            return builder;
        }
        /**
         * Protobuf type {@code TransferModel.OssPrefixInfo}
         */
        public static final class Builder extends
                GeneratedMessageV3.Builder<Builder> implements
                OssPrefixInfoOrBuilder {
            /**
             * Builders report the same descriptor as the message, index 0 of the file's message
             * types.
             */
            public static final Descriptors.Descriptor
            getDescriptor() {
                return CotteePbOss.ossPrefixInfoDescriptor;
            }

            /**
             * Shares the message's accessor table, which covers both the message and builder
             * classes, so reflective get and set work on either.
             */
            @Override
            protected FieldAccessorTable
            internalGetFieldAccessorTable() {
                return CotteePbOss.ossPrefixInfoFieldAccessorTable
                        .ensureFieldAccessorsInitialized(
                                OssPrefixInfo.class, OssPrefixInfo.Builder.class);
            }

            // Construct using com.midador.lib.communication.proto.CotteePbOss.OssPrefixInfo.newBuilder()
            private Builder() {
                // Reached only through newBuilder or toBuilder; every field starts at "" with no
                // presence bits.
                maybeForceBuilderInitialization();
            }

            /**
             * The parent receives change notifications whenever this builder is modified.
             */
            private Builder(
                    BuilderParent parent) {
                super(parent);
                maybeForceBuilderInitialization();
            }
            /**
             * OssPrefixInfo has only string fields, so there is no nested field builder to create
             * and the branch has nothing to do.
             */
            private void maybeForceBuilderInitialization() {
                if (GeneratedMessageV3.alwaysUseFieldBuilders) {
                }
            }
            @Override
            public Builder clear() {
                // Resets each field to "" and clears its bit one by one, so afterwards every hasX
                // returns false; super.clear also drops the unknown fields.
                super.clear();
                radio_ = "";
                bitField0_ = (bitField0_ & ~0x00000001);
                avatarContact_ = "";
                bitField0_ = (bitField0_ & ~0x00000002);
                avatarGroup_ = "";
                bitField0_ = (bitField0_ & ~0x00000004);
                messageContact_ = "";
                bitField0_ = (bitField0_ & ~0x00000008);
                messageGroup_ = "";
                bitField0_ = (bitField0_ & ~0x00000010);
                appeal_ = "";
                bitField0_ = (bitField0_ & ~0x00000020);
                photoWall_ = "";
                bitField0_ = (bitField0_ & ~0x00000040);
                liveRadio_ = "";
                bitField0_ = (bitField0_ & ~0x00000080);
                carBrand_ = "";
                bitField0_ = (bitField0_ & ~0x00000100);
                carCategory_ = "";
                bitField0_ = (bitField0_ & ~0x00000200);
                logsFolder_ = "";
                bitField0_ = (bitField0_ & ~0x00000400);
                insurance_ = "";
                bitField0_ = (bitField0_ & ~0x00000800);
                return this;
            }

            @Override
            public Descriptors.Descriptor
            getDescriptorForType() {
                return CotteePbOss.ossPrefixInfoDescriptor;
            }

            @Override
            public OssPrefixInfo getDefaultInstanceForType() {
                return OssPrefixInfo.getDefaultInstance();
            }

            @Override
            public OssPrefixInfo build() {
                // Example: a builder with only setRadio called passes buildPartial, but
                // isInitialized finds avatarContact missing, so build throws
                // UninitializedMessageException. Use buildPartial to get the incomplete message
                // without the check.
                OssPrefixInfo result = buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                }
                return result;
            }

            @Override
            public OssPrefixInfo buildPartial() {
                // Every field value is copied whether or not its bit is set, but only the set bits
                // carry over, so an unset field keeps "" and reads as absent. The String or
                // ByteString objects are shared with the builder.
                OssPrefixInfo result = new OssPrefixInfo(this);
                // The bits are copied one by one into a fresh mask, which leaves room to remap
                // them; here each bit maps to the same position.
                int from_bitField0_ = bitField0_;
                int to_bitField0_ = 0;
                if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
                    to_bitField0_ |= 0x00000001;
                }
                result.radio_ = radio_;
                if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
                    to_bitField0_ |= 0x00000002;
                }
                result.avatarContact_ = avatarContact_;
                if (((from_bitField0_ & 0x00000004) == 0x00000004)) {
                    to_bitField0_ |= 0x00000004;
                }
                result.avatarGroup_ = avatarGroup_;
                if (((from_bitField0_ & 0x00000008) == 0x00000008)) {
                    to_bitField0_ |= 0x00000008;
                }
                result.messageContact_ = messageContact_;
                if (((from_bitField0_ & 0x00000010) == 0x00000010)) {
                    to_bitField0_ |= 0x00000010;
                }
                result.messageGroup_ = messageGroup_;
                if (((from_bitField0_ & 0x00000020) == 0x00000020)) {
                    to_bitField0_ |= 0x00000020;
                }
                result.appeal_ = appeal_;
                if (((from_bitField0_ & 0x00000040) == 0x00000040)) {
                    to_bitField0_ |= 0x00000040;
                }
                result.photoWall_ = photoWall_;
                if (((from_bitField0_ & 0x00000080) == 0x00000080)) {
                    to_bitField0_ |= 0x00000080;
                }
                result.liveRadio_ = liveRadio_;
                if (((from_bitField0_ & 0x00000100) == 0x00000100)) {
                    to_bitField0_ |= 0x00000100;
                }
                result.carBrand_ = carBrand_;
                if (((from_bitField0_ & 0x00000200) == 0x00000200)) {
                    to_bitField0_ |= 0x00000200;
                }
                result.carCategory_ = carCategory_;
                if (((from_bitField0_ & 0x00000400) == 0x00000400)) {
                    to_bitField0_ |= 0x00000400;
                }
                result.logsFolder_ = logsFolder_;
                if (((from_bitField0_ & 0x00000800) == 0x00000800)) {
                    to_bitField0_ |= 0x00000800;
                }
                result.insurance_ = insurance_;
                // The presence mask is stored only after every value is in place.
                result.bitField0_ = to_bitField0_;
                onBuilt();
                return result;
            }

            @Override
            public Builder clone() {
                // These overrides only forward to the superclass and narrow the return type to
                // Builder, so calls chain without casts.
                return super.clone();
            }
            @Override
            public Builder setField(
                    Descriptors.FieldDescriptor field,
                    Object value) {
                return super.setField(field, value);
            }
            @Override
            public Builder clearField(
                    Descriptors.FieldDescriptor field) {
                return super.clearField(field);
            }
            @Override
            public Builder clearOneof(
                    Descriptors.OneofDescriptor oneof) {
                return super.clearOneof(oneof);
            }
            @Override
            public Builder setRepeatedField(
                    Descriptors.FieldDescriptor field,
                    int index, Object value) {
                return super.setRepeatedField(field, index, value);
            }
            @Override
            public Builder addRepeatedField(
                    Descriptors.FieldDescriptor field,
                    Object value) {
                return super.addRepeatedField(field, value);
            }
            @Override
            public Builder mergeFrom(Message other) {
                // A message of this exact type uses the typed merge below. Any other Message goes
                // to the superclass, which merges reflectively by matching field descriptors.
                if (other instanceof OssPrefixInfo) {
                    return mergeFrom((OssPrefixInfo) other);
                } else {
                    super.mergeFrom(other);
                    return this;
                }
            }

            public Builder mergeFrom(OssPrefixInfo other) {
                // Returns early only when other is the shared default instance itself. A distinct
                // but empty message still runs through, and only its unknown fields are merged.
                if (other == OssPrefixInfo.getDefaultInstance()) return this;
                // Each field set in other overwrites this builder's value and sets its bit, while
                // fields unset in other leave this builder's values alone. The raw object is
                // copied without decoding.
                if (other.hasRadio()) {
                    bitField0_ |= 0x00000001;
                    radio_ = other.radio_;
                    onChanged();
                }
                if (other.hasAvatarContact()) {
                    bitField0_ |= 0x00000002;
                    avatarContact_ = other.avatarContact_;
                    onChanged();
                }
                if (other.hasAvatarGroup()) {
                    bitField0_ |= 0x00000004;
                    avatarGroup_ = other.avatarGroup_;
                    onChanged();
                }
                if (other.hasMessageContact()) {
                    bitField0_ |= 0x00000008;
                    messageContact_ = other.messageContact_;
                    onChanged();
                }
                if (other.hasMessageGroup()) {
                    bitField0_ |= 0x00000010;
                    messageGroup_ = other.messageGroup_;
                    onChanged();
                }
                if (other.hasAppeal()) {
                    bitField0_ |= 0x00000020;
                    appeal_ = other.appeal_;
                    onChanged();
                }
                if (other.hasPhotoWall()) {
                    bitField0_ |= 0x00000040;
                    photoWall_ = other.photoWall_;
                    onChanged();
                }
                if (other.hasLiveRadio()) {
                    bitField0_ |= 0x00000080;
                    liveRadio_ = other.liveRadio_;
                    onChanged();
                }
                if (other.hasCarBrand()) {
                    bitField0_ |= 0x00000100;
                    carBrand_ = other.carBrand_;
                    onChanged();
                }
                if (other.hasCarCategory()) {
                    bitField0_ |= 0x00000200;
                    carCategory_ = other.carCategory_;
                    onChanged();
                }
                if (other.hasLogsFolder()) {
                    bitField0_ |= 0x00000400;
                    logsFolder_ = other.logsFolder_;
                    onChanged();
                }
                if (other.hasInsurance()) {
                    bitField0_ |= 0x00000800;
                    insurance_ = other.insurance_;
                    onChanged();
                }
                // Unknown fields of other are added to this builder's own instead of replacing
                // them.
                this.mergeUnknownFields(other.unknownFields);
                onChanged();
                return this;
            }

            /**
             * Same six required-field checks as the message, but nothing is memoized because a
             * builder's fields keep changing.
             */
            @Override
            public final boolean isInitialized() {
                if (!hasRadio()) {
                    return false;
                }
                if (!hasAvatarContact()) {
                    return false;
                }
                if (!hasAvatarGroup()) {
                    return false;
                }
                if (!hasMessageContact()) {
                    return false;
                }
                if (!hasMessageGroup()) {
                    return false;
                }
                if (!hasAppeal()) {
                    return false;
                }
                return true;
            }

            /**
             * Parses a whole message from the stream and merges it into this builder. Required
             * fields are not checked here because parsePartialFrom skips that check.
             */
            @Override
            public Builder mergeFrom(
                    CodedInputStream input,
                    ExtensionRegistryLite extensionRegistry)
                    throws java.io.IOException {
                OssPrefixInfo parsedMessage = null;
                try {
                    parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    // On a parse error, the fields read before the failure come back from the
                    // exception. The finally block still merges them, so the builder keeps that
                    // partial data while the underlying cause is rethrown.
                    parsedMessage = (OssPrefixInfo) e.getUnfinishedMessage();
                    throw e.unwrapIOException();
                } finally {
                    if (parsedMessage != null) {
                        mergeFrom(parsedMessage);
                    }
                }
                return this;
            }
            /**
             * Same bit layout as the message's bitField0_: field number n uses bit n-1.
             */
            private int bitField0_;

            /**
             * The builder starts with "" and later holds whatever a setter, a merge or clear put
             * in it, either a String or a ByteString.
             */
            private Object radio_ = "";
            /**
             * <code>required string radio = 1;</code>
             */
            public boolean hasRadio() {
                // Tests mask 0x1, set by setRadio, setRadioBytes or a merge from a message that
                // has radio.
                return ((bitField0_ & 0x00000001) == 0x00000001);
            }
            /**
             * <code>required string radio = 1;</code>
             */
            public String getRadio() {
                // Same lazy decoding as the message getter, written with the branches in the
                // opposite order.
                Object ref = radio_;
                if (!(ref instanceof String)) {
                    ByteString bs =
                            (ByteString) ref;
                    String s = bs.toStringUtf8();
                    if (bs.isValidUtf8()) {
                        radio_ = s;
                    }
                    return s;
                } else {
                    return (String) ref;
                }
            }
            /**
             * <code>required string radio = 1;</code>
             */
            public ByteString
            getRadioBytes() {
                // Encodes and caches a String as UTF-8 bytes, just like the message accessor.
                Object ref = radio_;
                if (ref instanceof String) {
                    ByteString b =
                            ByteString.copyFromUtf8(
                                    (String) ref);
                    radio_ = b;
                    return b;
                } else {
                    return (ByteString) ref;
                }
            }
            /**
             * <code>required string radio = 1;</code>
             */
            public Builder setRadio(
                    String value) {
                // A null value throws before anything changes, so the bit and the value always
                // stay in step. onChanged tells a parent builder, if there is one, that this
                // nested value changed.
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000001;
                radio_ = value;
                onChanged();
                return this;
            }
            /**
             * <code>required string radio = 1;</code>
             */
            public Builder clearRadio() {
                // Clears the bit and restores the value from the default instance, which is ""
                // because the no-arg constructor set it.
                bitField0_ = (bitField0_ & ~0x00000001);
                radio_ = getDefaultInstance().getRadio();
                onChanged();
                return this;
            }
            /**
             * <code>required string radio = 1;</code>
             */
            public Builder setRadioBytes(
                    ByteString value) {
                // Stores the bytes without checking UTF-8. getRadio later decodes them with
                // replacement characters if they are invalid, while serialization keeps the bytes
                // exactly.
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000001;
                radio_ = value;
                onChanged();
                return this;
            }

            /**
             * Builder value for field 2, starting as "" with bit 0x2 clear.
             */
            private Object avatarContact_ = "";
            /**
             * <code>required string avatarContact = 2;</code>
             */
            public boolean hasAvatarContact() {
                // Tests mask 0x2 on the builder's own bits.
                return ((bitField0_ & 0x00000002) == 0x00000002);
            }
            /**
             * <code>required string avatarContact = 2;</code>
             */
            public String getAvatarContact() {
                // Decodes bytes lazily and caches the String only when the bytes are valid UTF-8.
                Object ref = avatarContact_;
                if (!(ref instanceof String)) {
                    ByteString bs =
                            (ByteString) ref;
                    String s = bs.toStringUtf8();
                    if (bs.isValidUtf8()) {
                        avatarContact_ = s;
                    }
                    return s;
                } else {
                    return (String) ref;
                }
            }
            /**
             * <code>required string avatarContact = 2;</code>
             */
            public ByteString
            getAvatarContactBytes() {
                // Caches the UTF-8 encoding of a String value.
                Object ref = avatarContact_;
                if (ref instanceof String) {
                    ByteString b =
                            ByteString.copyFromUtf8(
                                    (String) ref);
                    avatarContact_ = b;
                    return b;
                } else {
                    return (ByteString) ref;
                }
            }
            /**
             * <code>required string avatarContact = 2;</code>
             */
            public Builder setAvatarContact(
                    String value) {
                // A null value throws before bit 0x2 is set, so a failed call leaves the builder
                // unchanged.
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000002;
                avatarContact_ = value;
                onChanged();
                return this;
            }
            /**
             * <code>required string avatarContact = 2;</code>
             */
            public Builder clearAvatarContact() {
                // Clears bit 0x2 and restores "", so build fails again until the field is set.
                bitField0_ = (bitField0_ & ~0x00000002);
                avatarContact_ = getDefaultInstance().getAvatarContact();
                onChanged();
                return this;
            }
            /**
             * <code>required string avatarContact = 2;</code>
             */
            public Builder setAvatarContactBytes(
                    ByteString value) {
                // Stores the bytes as given, with no UTF-8 check, and sets bit 0x2.
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000002;
                avatarContact_ = value;
                onChanged();
                return this;
            }

            /**
             * Builder value for field 3, starting as "" with bit 0x4 clear.
             */
            private Object avatarGroup_ = "";
            /**
             * <code>required string avatarGroup = 3;</code>
             */
            public boolean hasAvatarGroup() {
                // Tests mask 0x4.
                return ((bitField0_ & 0x00000004) == 0x00000004);
            }
            /**
             * <code>required string avatarGroup = 3;</code>
             */
            public String getAvatarGroup() {
                // Decodes lazily and caches only a valid UTF-8 result.
                Object ref = avatarGroup_;
                if (!(ref instanceof String)) {
                    ByteString bs =
                            (ByteString) ref;
                    String s = bs.toStringUtf8();
                    if (bs.isValidUtf8()) {
                        avatarGroup_ = s;
                    }
                    return s;
                } else {
                    return (String) ref;
                }
            }
            /**
             * <code>required string avatarGroup = 3;</code>
             */
            public ByteString
            getAvatarGroupBytes() {
                // Encodes a String to bytes once and caches them.
                Object ref = avatarGroup_;
                if (ref instanceof String) {
                    ByteString b =
                            ByteString.copyFromUtf8(
                                    (String) ref);
                    avatarGroup_ = b;
                    return b;
                } else {
                    return (ByteString) ref;
                }
            }
            /**
             * <code>required string avatarGroup = 3;</code>
             */
            public Builder setAvatarGroup(
                    String value) {
                // Rejects null first, then sets bit 0x4 and stores the String.
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000004;
                avatarGroup_ = value;
                onChanged();
                return this;
            }
            /**
             * <code>required string avatarGroup = 3;</code>
             */
            public Builder clearAvatarGroup() {
                // Clears bit 0x4 and restores "", so the required check fails again.
                bitField0_ = (bitField0_ & ~0x00000004);
                avatarGroup_ = getDefaultInstance().getAvatarGroup();
                onChanged();
                return this;
            }
            /**
             * <code>required string avatarGroup = 3;</code>
             */
            public Builder setAvatarGroupBytes(
                    ByteString value) {
                // Stores the raw bytes without validation and sets bit 0x4.
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000004;
                avatarGroup_ = value;
                onChanged();
                return this;
            }

            /**
             * Builder value for field 4, starting as "" with bit 0x8 clear.
             */
            private Object messageContact_ = "";
            /**
             * <code>required string messageContact = 4;</code>
             */
            public boolean hasMessageContact() {
                // Tests mask 0x8.
                return ((bitField0_ & 0x00000008) == 0x00000008);
            }
            /**
             * <code>required string messageContact = 4;</code>
             */
            public String getMessageContact() {
                // Decodes lazily and caches only a valid UTF-8 result.
                Object ref = messageContact_;
                if (!(ref instanceof String)) {
                    ByteString bs =
                            (ByteString) ref;
                    String s = bs.toStringUtf8();
                    if (bs.isValidUtf8()) {
                        messageContact_ = s;
                    }
                    return s;
                } else {
                    return (String) ref;
                }
            }
            /**
             * <code>required string messageContact = 4;</code>
             */
            public ByteString
            getMessageContactBytes() {
                // Encodes a String to bytes once and caches them.
                Object ref = messageContact_;
                if (ref instanceof String) {
                    ByteString b =
                            ByteString.copyFromUtf8(
                                    (String) ref);
                    messageContact_ = b;
                    return b;
                } else {
                    return (ByteString) ref;
                }
            }
            /**
             * <code>required string messageContact = 4;</code>
             */
            public Builder setMessageContact(
                    String value) {
                // Rejects null first, then sets bit 0x8 and stores the String.
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000008;
                messageContact_ = value;
                onChanged();
                return this;
            }
            /**
             * <code>required string messageContact = 4;</code>
             */
            public Builder clearMessageContact() {
                // Clears bit 0x8 and restores "".
                bitField0_ = (bitField0_ & ~0x00000008);
                messageContact_ = getDefaultInstance().getMessageContact();
                onChanged();
                return this;
            }
            /**
             * <code>required string messageContact = 4;</code>
             */
            public Builder setMessageContactBytes(
                    ByteString value) {
                // Stores the raw bytes without validation and sets bit 0x8.
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000008;
                messageContact_ = value;
                onChanged();
                return this;
            }

            /**
             * Builder value for field 5, starting as "" with bit 0x10 clear.
             */
            private Object messageGroup_ = "";
            /**
             * <code>required string messageGroup = 5;</code>
             */
            public boolean hasMessageGroup() {
                // Tests mask 0x10.
                return ((bitField0_ & 0x00000010) == 0x00000010);
            }
            /**
             * <code>required string messageGroup = 5;</code>
             */
            public String getMessageGroup() {
                // Decodes lazily and caches only a valid UTF-8 result.
                Object ref = messageGroup_;
                if (!(ref instanceof String)) {
                    ByteString bs =
                            (ByteString) ref;
                    String s = bs.toStringUtf8();
                    if (bs.isValidUtf8()) {
                        messageGroup_ = s;
                    }
                    return s;
                } else {
                    return (String) ref;
                }
            }
            /**
             * <code>required string messageGroup = 5;</code>
             */
            public ByteString
            getMessageGroupBytes() {
                // Encodes a String to bytes once and caches them.
                Object ref = messageGroup_;
                if (ref instanceof String) {
                    ByteString b =
                            ByteString.copyFromUtf8(
                                    (String) ref);
                    messageGroup_ = b;
                    return b;
                } else {
                    return (ByteString) ref;
                }
            }
            /**
             * <code>required string messageGroup = 5;</code>
             */
            public Builder setMessageGroup(
                    String value) {
                // Rejects null first, then sets bit 0x10 and stores the String.
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000010;
                messageGroup_ = value;
                onChanged();
                return this;
            }
            /**
             * <code>required string messageGroup = 5;</code>
             */
            public Builder clearMessageGroup() {
                // Clears bit 0x10 and restores "".
                bitField0_ = (bitField0_ & ~0x00000010);
                messageGroup_ = getDefaultInstance().getMessageGroup();
                onChanged();
                return this;
            }
            /**
             * <code>required string messageGroup = 5;</code>
             */
            public Builder setMessageGroupBytes(
                    ByteString value) {
                // Stores the raw bytes without validation and sets bit 0x10.
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000010;
                messageGroup_ = value;
                onChanged();
                return this;
            }

            /**
             * Builder value for field 6, the last required field, starting as "" with bit 0x20
             * clear.
             */
            private Object appeal_ = "";
            /**
             * <code>required string appeal = 6;</code>
             */
            public boolean hasAppeal() {
                // Tests mask 0x20.
                return ((bitField0_ & 0x00000020) == 0x00000020);
            }
            /**
             * <code>required string appeal = 6;</code>
             */
            public String getAppeal() {
                // Decodes lazily and caches only a valid UTF-8 result.
                Object ref = appeal_;
                if (!(ref instanceof String)) {
                    ByteString bs =
                            (ByteString) ref;
                    String s = bs.toStringUtf8();
                    if (bs.isValidUtf8()) {
                        appeal_ = s;
                    }
                    return s;
                } else {
                    return (String) ref;
                }
            }
            /**
             * <code>required string appeal = 6;</code>
             */
            public ByteString
            getAppealBytes() {
                // Encodes a String to bytes once and caches them.
                Object ref = appeal_;
                if (ref instanceof String) {
                    ByteString b =
                            ByteString.copyFromUtf8(
                                    (String) ref);
                    appeal_ = b;
                    return b;
                } else {
                    return (ByteString) ref;
                }
            }
            /**
             * <code>required string appeal = 6;</code>
             */
            public Builder setAppeal(
                    String value) {
                // Rejects null first, then sets bit 0x20. Once bits 0x1 through 0x20 are all set,
                // build succeeds.
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000020;
                appeal_ = value;
                onChanged();
                return this;
            }
            /**
             * <code>required string appeal = 6;</code>
             */
            public Builder clearAppeal() {
                // Clears bit 0x20 and restores "", which makes build throw again.
                bitField0_ = (bitField0_ & ~0x00000020);
                appeal_ = getDefaultInstance().getAppeal();
                onChanged();
                return this;
            }
            /**
             * <code>required string appeal = 6;</code>
             */
            public Builder setAppealBytes(
                    ByteString value) {
                // Stores the raw bytes without validation and sets bit 0x20.
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000020;
                appeal_ = value;
                onChanged();
                return this;
            }

            /**
             * Builder value for optional field 7, starting as "" with bit 0x40 clear; it never
             * affects build.
             */
            private Object photoWall_ = "";
            /**
             * <code>optional string photoWall = 7;</code>
             */
            public boolean hasPhotoWall() {
                // Tests mask 0x40.
                return ((bitField0_ & 0x00000040) == 0x00000040);
            }
            /**
             * <code>optional string photoWall = 7;</code>
             */
            public String getPhotoWall() {
                // Decodes lazily and caches only a valid UTF-8 result.
                Object ref = photoWall_;
                if (!(ref instanceof String)) {
                    ByteString bs =
                            (ByteString) ref;
                    String s = bs.toStringUtf8();
                    if (bs.isValidUtf8()) {
                        photoWall_ = s;
                    }
                    return s;
                } else {
                    return (String) ref;
                }
            }
            /**
             * <code>optional string photoWall = 7;</code>
             */
            public ByteString
            getPhotoWallBytes() {
                // Encodes a String to bytes once and caches them.
                Object ref = photoWall_;
                if (ref instanceof String) {
                    ByteString b =
                            ByteString.copyFromUtf8(
                                    (String) ref);
                    photoWall_ = b;
                    return b;
                } else {
                    return (ByteString) ref;
                }
            }
            /**
             * <code>optional string photoWall = 7;</code>
             */
            public Builder setPhotoWall(
                    String value) {
                // Rejects null first, then sets bit 0x40. Setting "" still counts as present, so
                // writeTo emits the field with length 0.
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000040;
                photoWall_ = value;
                onChanged();
                return this;
            }
            /**
             * <code>optional string photoWall = 7;</code>
             */
            public Builder clearPhotoWall() {
                // Clears bit 0x40 and restores "", so writeTo skips the field.
                bitField0_ = (bitField0_ & ~0x00000040);
                photoWall_ = getDefaultInstance().getPhotoWall();
                onChanged();
                return this;
            }
            /**
             * <code>optional string photoWall = 7;</code>
             */
            public Builder setPhotoWallBytes(
                    ByteString value) {
                // Stores the raw bytes without validation and sets bit 0x40.
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000040;
                photoWall_ = value;
                onChanged();
                return this;
            }

            /**
             * Builder value for optional field 8, starting as "" with bit 0x80 clear.
             */
            private Object liveRadio_ = "";
            /**
             * <code>optional string liveRadio = 8;</code>
             */
            public boolean hasLiveRadio() {
                // Tests mask 0x80.
                return ((bitField0_ & 0x00000080) == 0x00000080);
            }
            /**
             * <code>optional string liveRadio = 8;</code>
             */
            public String getLiveRadio() {
                // Decodes lazily and caches only a valid UTF-8 result.
                Object ref = liveRadio_;
                if (!(ref instanceof String)) {
                    ByteString bs =
                            (ByteString) ref;
                    String s = bs.toStringUtf8();
                    if (bs.isValidUtf8()) {
                        liveRadio_ = s;
                    }
                    return s;
                } else {
                    return (String) ref;
                }
            }
            /**
             * <code>optional string liveRadio = 8;</code>
             */
            public ByteString
            getLiveRadioBytes() {
                // Encodes a String to bytes once and caches them.
                Object ref = liveRadio_;
                if (ref instanceof String) {
                    ByteString b =
                            ByteString.copyFromUtf8(
                                    (String) ref);
                    liveRadio_ = b;
                    return b;
                } else {
                    return (ByteString) ref;
                }
            }
            /**
             * <code>optional string liveRadio = 8;</code>
             */
            public Builder setLiveRadio(
                    String value) {
                // Rejects null first, then sets bit 0x80 and stores the String.
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000080;
                liveRadio_ = value;
                onChanged();
                return this;
            }
            /**
             * <code>optional string liveRadio = 8;</code>
             */
            public Builder clearLiveRadio() {
                // Clears bit 0x80 and restores "".
                bitField0_ = (bitField0_ & ~0x00000080);
                liveRadio_ = getDefaultInstance().getLiveRadio();
                onChanged();
                return this;
            }
            /**
             * <code>optional string liveRadio = 8;</code>
             */
            public Builder setLiveRadioBytes(
                    ByteString value) {
                // Stores the raw bytes without validation and sets bit 0x80.
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000080;
                liveRadio_ = value;
                onChanged();
                return this;
            }

            /**
             * Builder value for optional field 9, starting as "" with bit 0x100 clear.
             */
            private Object carBrand_ = "";
            /**
             * <code>optional string carBrand = 9;</code>
             */
            public boolean hasCarBrand() {
                // Tests mask 0x100.
                return ((bitField0_ & 0x00000100) == 0x00000100);
            }
            /**
             * <code>optional string carBrand = 9;</code>
             */
            public String getCarBrand() {
                // Decodes lazily and caches only a valid UTF-8 result.
                Object ref = carBrand_;
                if (!(ref instanceof String)) {
                    ByteString bs =
                            (ByteString) ref;
                    String s = bs.toStringUtf8();
                    if (bs.isValidUtf8()) {
                        carBrand_ = s;
                    }
                    return s;
                } else {
                    return (String) ref;
                }
            }
            /**
             * <code>optional string carBrand = 9;</code>
             */
            public ByteString
            getCarBrandBytes() {
                // Encodes a String to bytes once and caches them.
                Object ref = carBrand_;
                if (ref instanceof String) {
                    ByteString b =
                            ByteString.copyFromUtf8(
                                    (String) ref);
                    carBrand_ = b;
                    return b;
                } else {
                    return (ByteString) ref;
                }
            }
            /**
             * <code>optional string carBrand = 9;</code>
             */
            public Builder setCarBrand(
                    String value) {
                // Rejects null first, then sets bit 0x100 and stores the String.
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000100;
                carBrand_ = value;
                onChanged();
                return this;
            }
            /**
             * <code>optional string carBrand = 9;</code>
             */
            public Builder clearCarBrand() {
                // Clears bit 0x100 and restores "".
                bitField0_ = (bitField0_ & ~0x00000100);
                carBrand_ = getDefaultInstance().getCarBrand();
                onChanged();
                return this;
            }
            /**
             * <code>optional string carBrand = 9;</code>
             */
            public Builder setCarBrandBytes(
                    ByteString value) {
                // Stores the raw bytes without validation and sets bit 0x100.
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000100;
                carBrand_ = value;
                onChanged();
                return this;
            }

            /**
             * Builder value for optional field 10, starting as "" with bit 0x200 clear.
             */
            private Object carCategory_ = "";
            /**
             * <code>optional string carCategory = 10;</code>
             */
            public boolean hasCarCategory() {
                // Tests mask 0x200.
                return ((bitField0_ & 0x00000200) == 0x00000200);
            }
            /**
             * <code>optional string carCategory = 10;</code>
             */
            public String getCarCategory() {
                // Decodes lazily and caches only a valid UTF-8 result.
                Object ref = carCategory_;
                if (!(ref instanceof String)) {
                    ByteString bs =
                            (ByteString) ref;
                    String s = bs.toStringUtf8();
                    if (bs.isValidUtf8()) {
                        carCategory_ = s;
                    }
                    return s;
                } else {
                    return (String) ref;
                }
            }
            /**
             * <code>optional string carCategory = 10;</code>
             */
            public ByteString
            getCarCategoryBytes() {
                // Encodes a String to bytes once and caches them.
                Object ref = carCategory_;
                if (ref instanceof String) {
                    ByteString b =
                            ByteString.copyFromUtf8(
                                    (String) ref);
                    carCategory_ = b;
                    return b;
                } else {
                    return (ByteString) ref;
                }
            }
            /**
             * <code>optional string carCategory = 10;</code>
             */
            public Builder setCarCategory(
                    String value) {
                // Rejects null first, then sets bit 0x200 and stores the String.
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000200;
                carCategory_ = value;
                onChanged();
                return this;
            }
            /**
             * <code>optional string carCategory = 10;</code>
             */
            public Builder clearCarCategory() {
                // Clears bit 0x200 and restores "".
                bitField0_ = (bitField0_ & ~0x00000200);
                carCategory_ = getDefaultInstance().getCarCategory();
                onChanged();
                return this;
            }
            /**
             * <code>optional string carCategory = 10;</code>
             */
            public Builder setCarCategoryBytes(
                    ByteString value) {
                // Stores the raw bytes without validation and sets bit 0x200.
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000200;
                carCategory_ = value;
                onChanged();
                return this;
            }

            /**
             * Builder value for optional field 11, starting as "" with bit 0x400 clear.
             */
            private Object logsFolder_ = "";
            /**
             * <code>optional string logsFolder = 11;</code>
             */
            public boolean hasLogsFolder() {
                // Tests mask 0x400.
                return ((bitField0_ & 0x00000400) == 0x00000400);
            }
            /**
             * <code>optional string logsFolder = 11;</code>
             */
            public String getLogsFolder() {
                // Decodes lazily and caches only a valid UTF-8 result.
                Object ref = logsFolder_;
                if (!(ref instanceof String)) {
                    ByteString bs =
                            (ByteString) ref;
                    String s = bs.toStringUtf8();
                    if (bs.isValidUtf8()) {
                        logsFolder_ = s;
                    }
                    return s;
                } else {
                    return (String) ref;
                }
            }
            /**
             * <code>optional string logsFolder = 11;</code>
             */
            public ByteString
            getLogsFolderBytes() {
                // Encodes a String to bytes once and caches them.
                Object ref = logsFolder_;
                if (ref instanceof String) {
                    ByteString b =
                            ByteString.copyFromUtf8(
                                    (String) ref);
                    logsFolder_ = b;
                    return b;
                } else {
                    return (ByteString) ref;
                }
            }
            /**
             * <code>optional string logsFolder = 11;</code>
             */
            public Builder setLogsFolder(
                    String value) {
                // Rejects null first, then sets bit 0x400 and stores the String.
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000400;
                logsFolder_ = value;
                onChanged();
                return this;
            }
            /**
             * <code>optional string logsFolder = 11;</code>
             */
            public Builder clearLogsFolder() {
                // Clears bit 0x400 and restores "".
                bitField0_ = (bitField0_ & ~0x00000400);
                logsFolder_ = getDefaultInstance().getLogsFolder();
                onChanged();
                return this;
            }
            /**
             * <code>optional string logsFolder = 11;</code>
             */
            public Builder setLogsFolderBytes(
                    ByteString value) {
                // Stores the raw bytes without validation and sets bit 0x400.
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000400;
                logsFolder_ = value;
                onChanged();
                return this;
            }

            /**
             * Builder value for optional field 12, starting as "" with bit 0x800 clear.
             */
            private Object insurance_ = "";
            /**
             * <code>optional string insurance = 12;</code>
             */
            public boolean hasInsurance() {
                // Tests mask 0x800.
                return ((bitField0_ & 0x00000800) == 0x00000800);
            }
            /**
             * <code>optional string insurance = 12;</code>
             */
            public String getInsurance() {
                // Decodes lazily and caches only a valid UTF-8 result.
                Object ref = insurance_;
                if (!(ref instanceof String)) {
                    ByteString bs =
                            (ByteString) ref;
                    String s = bs.toStringUtf8();
                    if (bs.isValidUtf8()) {
                        insurance_ = s;
                    }
                    return s;
                } else {
                    return (String) ref;
                }
            }
            /**
             * <code>optional string insurance = 12;</code>
             */
            public ByteString
            getInsuranceBytes() {
                // Encodes a String to bytes once and caches them.
                Object ref = insurance_;
                if (ref instanceof String) {
                    ByteString b =
                            ByteString.copyFromUtf8(
                                    (String) ref);
                    insurance_ = b;
                    return b;
                } else {
                    return (ByteString) ref;
                }
            }
            /**
             * <code>optional string insurance = 12;</code>
             */
            public Builder setInsurance(
                    String value) {
                // Rejects null first, then sets bit 0x800 and stores the String.
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000800;
                insurance_ = value;
                onChanged();
                return this;
            }
            /**
             * <code>optional string insurance = 12;</code>
             */
            public Builder clearInsurance() {
                // Clears bit 0x800 and restores "".
                bitField0_ = (bitField0_ & ~0x00000800);
                insurance_ = getDefaultInstance().getInsurance();
                onChanged();
                return this;
            }
            /**
             * <code>optional string insurance = 12;</code>
             */
            public Builder setInsuranceBytes(
                    ByteString value) {
                // Stores the raw bytes without validation and sets bit 0x800.
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000800;
                insurance_ = value;
                onChanged();
                return this;
            }
            /**
             * Both overrides forward unchanged and are final, so subclasses cannot change how
             * unknown fields are replaced or merged.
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
         * A single shared empty message, with every string "" and no presence bits. toBuilder and
         * mergeFrom compare against it by identity to skip needless work.
         */
        private static final OssPrefixInfo DEFAULT_INSTANCE;
        static {
            // Built in a static block through the no-arg constructor, so it exists before any
            // newBuilder call can reach it.
            DEFAULT_INSTANCE = new OssPrefixInfo();
        }

        public static OssPrefixInfo getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }
        /**
         * The single parser behind every parseFrom overload and behind the nested read in
         * OssSettingInfo. Its parsePartialFrom just runs the stream constructor, and only the
         * parser's whole-message entry points add the required-field check.
         */
        @Deprecated public static final Parser<OssPrefixInfo>
                PARSER = new AbstractParser<OssPrefixInfo>() {

            @Override
            public OssPrefixInfo parsePartialFrom(
                    CodedInputStream input,
                    ExtensionRegistryLite extensionRegistry)
                    throws InvalidProtocolBufferException {
                return new OssPrefixInfo(input, extensionRegistry);
            }
        };

        /**
         * Public accessor for the same parser instance.
         */
        public static Parser<OssPrefixInfo> parser() {
            return PARSER;
        }

        /**
         * Lets code that holds this message through a supertype find the matching parser.
         */
        @Override
        public Parser<OssPrefixInfo> getParserForType() {
            return PARSER;
        }

        @Override
        public OssPrefixInfo getDefaultInstanceForType() {
            return DEFAULT_INSTANCE;
        }

    }
    /**
     * Read-only view implemented by both OssPrefixInfo and its Builder, so code such as
     * getOssPrefixInfoOrBuilder can hand out either one without building a message.
     */
    public interface OssPrefixInfoOrBuilder extends
            MessageOrBuilder {

        /**
         * <code>required string radio = 1;</code>
         */
        boolean hasRadio();
        /**
         * <code>required string radio = 1;</code>
         */
        String getRadio();
        /**
         * <code>required string radio = 1;</code>
         */
        ByteString
        getRadioBytes();

        /**
         * <code>required string avatarContact = 2;</code>
         */
        boolean hasAvatarContact();
        /**
         * <code>required string avatarContact = 2;</code>
         */
        String getAvatarContact();
        /**
         * <code>required string avatarContact = 2;</code>
         */
        ByteString
        getAvatarContactBytes();

        /**
         * <code>required string avatarGroup = 3;</code>
         */
        boolean hasAvatarGroup();
        /**
         * <code>required string avatarGroup = 3;</code>
         */
        String getAvatarGroup();
        /**
         * <code>required string avatarGroup = 3;</code>
         */
        ByteString
        getAvatarGroupBytes();

        /**
         * <code>required string messageContact = 4;</code>
         */
        boolean hasMessageContact();
        /**
         * <code>required string messageContact = 4;</code>
         */
        String getMessageContact();
        /**
         * <code>required string messageContact = 4;</code>
         */
        ByteString
        getMessageContactBytes();

        /**
         * <code>required string messageGroup = 5;</code>
         */
        boolean hasMessageGroup();
        /**
         * <code>required string messageGroup = 5;</code>
         */
        String getMessageGroup();
        /**
         * <code>required string messageGroup = 5;</code>
         */
        ByteString
        getMessageGroupBytes();

        /**
         * <code>required string appeal = 6;</code>
         */
        boolean hasAppeal();
        /**
         * <code>required string appeal = 6;</code>
         */
        String getAppeal();
        /**
         * <code>required string appeal = 6;</code>
         */
        ByteString
        getAppealBytes();

        /**
         * <code>optional string photoWall = 7;</code>
         */
        boolean hasPhotoWall();
        /**
         * <code>optional string photoWall = 7;</code>
         */
        String getPhotoWall();
        /**
         * <code>optional string photoWall = 7;</code>
         */
        ByteString
        getPhotoWallBytes();

        /**
         * <code>optional string liveRadio = 8;</code>
         */
        boolean hasLiveRadio();
        /**
         * <code>optional string liveRadio = 8;</code>
         */
        String getLiveRadio();
        /**
         * <code>optional string liveRadio = 8;</code>
         */
        ByteString
        getLiveRadioBytes();

        /**
         * <code>optional string carBrand = 9;</code>
         */
        boolean hasCarBrand();
        /**
         * <code>optional string carBrand = 9;</code>
         */
        String getCarBrand();
        /**
         * <code>optional string carBrand = 9;</code>
         */
        ByteString
        getCarBrandBytes();

        /**
         * <code>optional string carCategory = 10;</code>
         */
        boolean hasCarCategory();
        /**
         * <code>optional string carCategory = 10;</code>
         */
        String getCarCategory();
        /**
         * <code>optional string carCategory = 10;</code>
         */
        ByteString
        getCarCategoryBytes();

        /**
         * <code>optional string logsFolder = 11;</code>
         */
        boolean hasLogsFolder();
        /**
         * <code>optional string logsFolder = 11;</code>
         */
        String getLogsFolder();
        /**
         * <code>optional string logsFolder = 11;</code>
         */
        ByteString
        getLogsFolderBytes();

        /**
         * <code>optional string insurance = 12;</code>
         */
        boolean hasInsurance();
        /**
         * <code>optional string insurance = 12;</code>
         */
        String getInsurance();
        /**
         * <code>optional string insurance = 12;</code>
         */
        ByteString
        getInsuranceBytes();
    }
    /**
     * Protobuf type {@code TransferModel.OssSettingInfo}
     */
    public static final class OssSettingInfo extends
            GeneratedMessageV3 implements
            OssSettingInfoOrBuilder {
        // Use OssSettingInfo.newBuilder() to construct.
        private OssSettingInfo(GeneratedMessageV3.Builder<?> builder) {
            // Called only from OssSettingInfo.Builder.buildPartial, which then assigns the fields
            // and bits directly.
            super(builder);
        }
        /**
         * Only the two strings get ""; ossPrefixInfo_ stays null, and the getters substitute
         * OssPrefixInfo's default instance, so callers never see null.
         */
        private OssSettingInfo() {
            endPoint_ = "";
            bucketName_ = "";
        }

        /**
         * Holds tags the parser did not match; they are written back by writeTo.
         */
        @Override
        public final UnknownFieldSet
        getUnknownFields() {
            return this.unknownFields;
        }
        /**
         * Parsing constructor reached through PARSER. It fills the two strings and the nested
         * message and keeps any other tags as unknown fields.
         */
        private OssSettingInfo(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            // Runs the no-arg constructor first so the string fields default to "".
            this();
            // Rejects a null registry before reading; the registry is then handed on to the nested
            // message parse.
            if (extensionRegistry == null) {
                throw new NullPointerException();
            }
            // Gathers unrecognised tags; they become this.unknownFields in the finally block.
            final UnknownFieldSet.Builder unknownFields =
                    UnknownFieldSet.newBuilder();
            try {
                boolean done = false;
                while (!done) {
                    // readTag returns 0 at the end of input, and every other value packs the field
                    // number and wire type.
                    final int tag = input.readTag();
                    switch (tag) {
                        // Tag 0 ends the loop.
                        case 0:
                            done = true;
                            break;
                        // Tag 10 = 1 << 3 | 2, meaning endPoint, stored as raw bytes with bit 0x1.
                        case 10: {
                            ByteString bs = input.readBytes();
                            bitField0_ |= 0x00000001;
                            endPoint_ = bs;
                            break;
                        }
                        // Tag 18 = 2 << 3 | 2, meaning bucketName, stored as raw bytes with bit
                        // 0x2.
                        case 18: {
                            ByteString bs = input.readBytes();
                            bitField0_ |= 0x00000002;
                            bucketName_ = bs;
                            break;
                        }
                        // Tag 26 = 3 << 3 | 2, meaning the nested ossPrefixInfo, with bit 0x4.
                        case 26: {
                            // When field 3 was already seen, the earlier value becomes a builder
                            // so that the new occurrence merges into it. For example, a first copy
                            // with radio and a second with appeal yield both; if both copies set
                            // radio, the later one wins.
                            OssPrefixInfo.Builder subBuilder = null;
                            if (((bitField0_ & 0x00000004) == 0x00000004)) {
                                subBuilder = ossPrefixInfo_.toBuilder();
                            }
                            // readMessage reads the length prefix and parses exactly that many
                            // bytes with OssPrefixInfo's parser. This path skips the
                            // required-field check, so a nested message missing radio is accepted
                            // here and only makes isInitialized false later.
                            ossPrefixInfo_ = input.readMessage(
                                    OssPrefixInfo.PARSER, extensionRegistry);
                            if (subBuilder != null) {
                                subBuilder.mergeFrom(ossPrefixInfo_);
                                // buildPartial is used so that a merged nested message with
                                // missing required fields does not throw during parsing.
                                ossPrefixInfo_ = subBuilder.buildPartial();
                            }
                            // The bit is set after the nested read succeeds. If that read throws,
                            // the unfinished outer message shows the field as absent unless an
                            // earlier copy had set it.
                            bitField0_ |= 0x00000004;
                            break;
                        }
                        // Unknown tags, or known field numbers with another wire type, are kept as
                        // unknown fields; an end-group tag stops the loop.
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
                // Attaches the partial outer message so callers can recover what was read.
                throw e.setUnfinishedMessage(this);
            } catch (java.io.IOException e) {
                // Wraps other I/O failures so only InvalidProtocolBufferException leaves the
                // constructor.
                throw new InvalidProtocolBufferException(
                        e).setUnfinishedMessage(this);
            } finally {
                // Runs on every exit, so a message abandoned after an error still has an unknown
                // field set.
                this.unknownFields = unknownFields.build();
                makeExtensionsImmutable();
            }
        }
        /**
         * Returns the descriptor that the outer static initializer took from index 1 of the file's
         * message types.
         */
        public static final Descriptors.Descriptor
        getDescriptor() {
            return CotteePbOss.ossSettingInfoDescriptor;
        }

        /**
         * Binds the reflective accessors for this type on the first call, using the names
         * EndPoint, BucketName and OssPrefixInfo.
         */
        @Override
        protected FieldAccessorTable
        internalGetFieldAccessorTable() {
            return CotteePbOss.ossSettingInfoFieldAccessorTable
                    .ensureFieldAccessorsInitialized(
                            OssSettingInfo.class, OssSettingInfo.Builder.class);
        }

        /**
         * Presence bits: 0x1 for endPoint, 0x2 for bucketName and 0x4 for ossPrefixInfo.
         */
        private int bitField0_;
        /**
         * Field numbers 1 to 3 are mixed into hashCode for each present field.
         */
        public static final int ENDPOINT_FIELD_NUMBER = 1;
        /**
         * Holds a String or a ByteString, converted lazily by the getters.
         */
        private volatile Object endPoint_;
        /**
         * <code>optional string endPoint = 1;</code>
         */
        public boolean hasEndPoint() {
            // Tests mask 0x1; getEndPoint returns "" when this is false.
            return ((bitField0_ & 0x00000001) == 0x00000001);
        }
        /**
         * <code>optional string endPoint = 1;</code>
         */
        public String getEndPoint() {
            // Decodes UTF-8 on the first call and caches the String only when the bytes are valid,
            // so invalid bytes survive serialization unchanged.
            Object ref = endPoint_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs = (ByteString) ref;
                String s = bs.toStringUtf8();
                if (bs.isValidUtf8()) {
                    endPoint_ = s;
                }
                return s;
            }
        }
        /**
         * <code>optional string endPoint = 1;</code>
         */
        public ByteString
        getEndPointBytes() {
            // Encodes a String once and caches the ByteString for later calls and for writeTo.
            Object ref = endPoint_;
            if (ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8(
                        (String) ref);
                endPoint_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }
        public static final int BUCKETNAME_FIELD_NUMBER = 2;
        /**
         * Holds the String or ByteString form of bucketName.
         */
        private volatile Object bucketName_;
        /**
         * <code>optional string bucketName = 2;</code>
         */
        public boolean hasBucketName() {
            // Tests mask 0x2.
            return ((bitField0_ & 0x00000002) == 0x00000002);
        }
        /**
         * <code>optional string bucketName = 2;</code>
         */
        public String getBucketName() {
            // Lazy UTF-8 decoding, cached only when the bytes are valid.
            Object ref = bucketName_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs = (ByteString) ref;
                String s = bs.toStringUtf8();
                if (bs.isValidUtf8()) {
                    bucketName_ = s;
                }
                return s;
            }
        }
        /**
         * <code>optional string bucketName = 2;</code>
         */
        public ByteString
        getBucketNameBytes() {
            // Returns the ByteString form, encoding and caching a String.
            Object ref = bucketName_;
            if (ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8(
                        (String) ref);
                bucketName_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }
        public static final int OSSPREFIXINFO_FIELD_NUMBER = 3;
        /**
         * Null when the field never appeared; otherwise the nested message, which is immutable
         * once assigned.
         */
        private OssPrefixInfo ossPrefixInfo_;
        /**
         * <code>optional .com.midador.lib.communication.proto.OssPrefixInfo ossPrefixInfo = 3;</code>
         */
        public boolean hasOssPrefixInfo() {
            // Tests mask 0x4. A present field may still hold an OssPrefixInfo with no fields set.
            return ((bitField0_ & 0x00000004) == 0x00000004);
        }
        /**
         * <code>optional .com.midador.lib.communication.proto.OssPrefixInfo ossPrefixInfo = 3;</code>
         */
        public OssPrefixInfo getOssPrefixInfo() {
            // Substitutes the shared OssPrefixInfo default instance for null, so callers always
            // get a message whose strings read as "".
            return ossPrefixInfo_ == null ? OssPrefixInfo.getDefaultInstance() : ossPrefixInfo_;
        }
        /**
         * <code>optional .com.midador.lib.communication.proto.OssPrefixInfo ossPrefixInfo = 3;</code>
         */
        public OssPrefixInfoOrBuilder getOssPrefixInfoOrBuilder() {
            // On a built message, the OrBuilder view is the message itself.
            return ossPrefixInfo_ == null ? OssPrefixInfo.getDefaultInstance() : ossPrefixInfo_;
        }

        /**
         * Same -1/0/1 memo scheme as OssPrefixInfo. Endpoint and bucket name are optional, so only
         * the nested message can make this false.
         */
        private byte memoizedIsInitialized = -1;
        @Override
        public final boolean isInitialized() {
            byte isInitialized = memoizedIsInitialized;
            if (isInitialized == 1) return true;
            if (isInitialized == 0) return false;

            // An absent nested message counts as valid. A present one must have all six of its
            // required fields, or the result is cached as 0.
            if (hasOssPrefixInfo()) {
                if (!getOssPrefixInfo().isInitialized()) {
                    memoizedIsInitialized = 0;
                    return false;
                }
            }
            memoizedIsInitialized = 1;
            return true;
        }

        @Override
        public void writeTo(CodedOutputStream output)
                throws java.io.IOException {
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                GeneratedMessageV3.writeString(output, 1, endPoint_);
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                GeneratedMessageV3.writeString(output, 2, bucketName_);
            }
            if (((bitField0_ & 0x00000004) == 0x00000004)) {
                // writeMessage emits tag 26, the nested byte count and then the nested message's
                // own bytes.
                output.writeMessage(3, getOssPrefixInfo());
            }
            unknownFields.writeTo(output);
        }

        @Override
        public int getSerializedSize() {
            // -1 means the size has not been computed yet.
            int size = memoizedSize;
            if (size != -1) return size;

            size = 0;
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                size += GeneratedMessageV3.computeStringSize(1, endPoint_);
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                size += GeneratedMessageV3.computeStringSize(2, bucketName_);
            }
            if (((bitField0_ & 0x00000004) == 0x00000004)) {
                // computeMessageSize covers the tag byte, the varint length and the nested size.
                // For example, a nested message of 10 bytes adds 1 + 1 + 10 = 12.
                size += CodedOutputStream
                        .computeMessageSize(3, getOssPrefixInfo());
            }
            // Unknown fields are counted so the total matches writeTo.
            size += unknownFields.getSerializedSize();
            memoizedSize = size;
            return size;
        }

        /**
         * Equality requires matching presence and values for all three fields and matching unknown
         * fields.
         */
        @Override
        public boolean equals(final Object obj) {
            if (obj == this) {
                return true;
            }
            // Other types are handled by the superclass comparison.
            if (!(obj instanceof OssSettingInfo)) {
                return super.equals(obj);
            }
            OssSettingInfo other = (OssSettingInfo) obj;

            boolean result = true;
            result = result && (hasEndPoint() == other.hasEndPoint());
            if (hasEndPoint()) {
                result = result && getEndPoint()
                        .equals(other.getEndPoint());
            }
            result = result && (hasBucketName() == other.hasBucketName());
            if (hasBucketName()) {
                result = result && getBucketName()
                        .equals(other.getBucketName());
            }
            // The nested messages are compared with OssPrefixInfo.equals, which checks each of its
            // twelve fields and its unknown fields.
            result = result && (hasOssPrefixInfo() == other.hasOssPrefixInfo());
            if (hasOssPrefixInfo()) {
                result = result && getOssPrefixInfo()
                        .equals(other.getOssPrefixInfo());
            }
            // Unknown fields must also match.
            result = result && unknownFields.equals(other.unknownFields);
            return result;
        }

        @Override
        public int hashCode() {
            // 0 means not computed; a real hash of 0 is recomputed each time.
            if (memoizedHashCode != 0) {
                return memoizedHashCode;
            }
            // Same mixing as OssPrefixInfo: seed 41, descriptor times 19, and then times 37 plus
            // the field number and times 53 plus the value hash for each present field.
            int hash = 41;
            hash = (19 * hash) + getDescriptor().hashCode();
            if (hasEndPoint()) {
                hash = (37 * hash) + ENDPOINT_FIELD_NUMBER;
                hash = (53 * hash) + getEndPoint().hashCode();
            }
            if (hasBucketName()) {
                hash = (37 * hash) + BUCKETNAME_FIELD_NUMBER;
                hash = (53 * hash) + getBucketName().hashCode();
            }
            if (hasOssPrefixInfo()) {
                hash = (37 * hash) + OSSPREFIXINFO_FIELD_NUMBER;
                // The nested hash comes from OssPrefixInfo.hashCode, which memoizes its own
                // result.
                hash = (53 * hash) + getOssPrefixInfo().hashCode();
            }
            // Unknown fields are mixed in last, with multiplier 29.
            hash = (29 * hash) + unknownFields.hashCode();
            memoizedHashCode = hash;
            return hash;
        }

        /**
         * Every byte-based overload goes through PARSER. The parser's whole-message check calls
         * isInitialized, so input whose present nested message lacks a required field is rejected.
         */
        public static OssSettingInfo parseFrom(
                ByteBuffer data)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }
        public static OssSettingInfo parseFrom(
                ByteBuffer data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }
        public static OssSettingInfo parseFrom(
                ByteString data)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }
        public static OssSettingInfo parseFrom(
                ByteString data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }
        public static OssSettingInfo parseFrom(byte[] data)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }
        public static OssSettingInfo parseFrom(
                byte[] data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }
        /**
         * Stream variants let I/O failures of the underlying stream surface as IOException.
         */
        public static OssSettingInfo parseFrom(InputStream input)
                throws java.io.IOException {
            return GeneratedMessageV3
                    .parseWithIOException(PARSER, input);
        }
        public static OssSettingInfo parseFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws java.io.IOException {
            return GeneratedMessageV3
                    .parseWithIOException(PARSER, input, extensionRegistry);
        }
        /**
         * Reads a varint length first and then that many bytes, returning null if the stream has
         * already ended.
         */
        public static OssSettingInfo parseDelimitedFrom(InputStream input)
                throws java.io.IOException {
            return GeneratedMessageV3
                    .parseDelimitedWithIOException(PARSER, input);
        }

        public static OssSettingInfo parseDelimitedFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws java.io.IOException {
            return GeneratedMessageV3
                    .parseDelimitedWithIOException(PARSER, input, extensionRegistry);
        }
        /**
         * Continues reading from an already open CodedInputStream.
         */
        public static OssSettingInfo parseFrom(
                CodedInputStream input)
                throws java.io.IOException {
            return GeneratedMessageV3
                    .parseWithIOException(PARSER, input);
        }
        public static OssSettingInfo parseFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws java.io.IOException {
            return GeneratedMessageV3
                    .parseWithIOException(PARSER, input, extensionRegistry);
        }

        /**
         * Supplies the library with a fresh empty builder of this type.
         */
        @Override
        public Builder newBuilderForType() { return newBuilder(); }
        /**
         * Starts from the default instance, so the builder has no fields set and no nested
         * builder.
         */
        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }
        /**
         * Copies the set fields of prototype, merging its nested message instead of just sharing
         * it.
         */
        public static Builder newBuilder(OssSettingInfo prototype) {
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }
        @Override
        public Builder toBuilder() {
            // Skips the merge for the default instance, which has nothing set.
            return this == DEFAULT_INSTANCE
                    ? new Builder() : new Builder().mergeFrom(this);
        }

        /**
         * Creates a builder whose changes are reported to the given parent.
         */
        @Override
        protected Builder newBuilderForType(
                BuilderParent parent) {
            Builder builder = new Builder(parent);
            return builder;
        }
        /**
         * Protobuf type {@code TransferModel.OssSettingInfo}
         */
        public static final class Builder extends
                GeneratedMessageV3.Builder<Builder> implements
                OssSettingInfoOrBuilder {
            /**
             * Same descriptor as the message, index 1 of the file's message types.
             */
            public static final Descriptors.Descriptor
            getDescriptor() {
                return CotteePbOss.ossSettingInfoDescriptor;
            }

            /**
             * Shares the message's accessor table, so reflective access works on both classes.
             */
            @Override
            protected FieldAccessorTable
            internalGetFieldAccessorTable() {
                return CotteePbOss.ossSettingInfoFieldAccessorTable
                        .ensureFieldAccessorsInitialized(
                                OssSettingInfo.class, OssSettingInfo.Builder.class);
            }

            // Construct using com.midador.lib.communication.proto.CotteePbOss.OssSettingInfo.newBuilder()
            private Builder() {
                // New builders start with both strings "" and no nested value.
                maybeForceBuilderInitialization();
            }

            /**
             * The parent is notified through onChanged when this builder changes.
             */
            private Builder(
                    BuilderParent parent) {
                super(parent);
                maybeForceBuilderInitialization();
            }
            /**
             * When the library's alwaysUseFieldBuilders flag is set, the nested field builder is
             * created now instead of on the first getOssPrefixInfoBuilder call.
             */
            private void maybeForceBuilderInitialization() {
                if (GeneratedMessageV3.alwaysUseFieldBuilders) {
                    getOssPrefixInfoFieldBuilder();
                }
            }
            @Override
            public Builder clear() {
                // Resets both strings to "" and clears bits 0x1 and 0x2.
                super.clear();
                endPoint_ = "";
                bitField0_ = (bitField0_ & ~0x00000001);
                bucketName_ = "";
                bitField0_ = (bitField0_ & ~0x00000002);
                // Whichever holder currently owns the nested value is cleared. The field builder,
                // if there is one, stays in place so builders already handed out through
                // getOssPrefixInfoBuilder remain connected.
                if (ossPrefixInfoBuilder_ == null) {
                    ossPrefixInfo_ = null;
                } else {
                    ossPrefixInfoBuilder_.clear();
                }
                // Bit 0x4 is cleared in both cases, so hasOssPrefixInfo is false afterwards.
                bitField0_ = (bitField0_ & ~0x00000004);
                return this;
            }

            @Override
            public Descriptors.Descriptor
            getDescriptorForType() {
                // Reports index 1 of the file's message types.
                return CotteePbOss.ossSettingInfoDescriptor;
            }

            @Override
            public OssSettingInfo getDefaultInstanceForType() {
                // Returns the shared empty OssSettingInfo.
                return OssSettingInfo.getDefaultInstance();
            }

            @Override
            public OssSettingInfo build() {
                // build throws only when a present nested message is missing one of its required
                // fields, since this type has no required fields of its own.
                OssSettingInfo result = buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                }
                return result;
            }

            @Override
            public OssSettingInfo buildPartial() {
                // Copies the strings unconditionally and carries over only the set presence bits,
                // as in OssPrefixInfo.
                OssSettingInfo result = new OssSettingInfo(this);
                int from_bitField0_ = bitField0_;
                int to_bitField0_ = 0;
                if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
                    to_bitField0_ |= 0x00000001;
                }
                result.endPoint_ = endPoint_;
                if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
                    to_bitField0_ |= 0x00000002;
                }
                result.bucketName_ = bucketName_;
                if (((from_bitField0_ & 0x00000004) == 0x00000004)) {
                    to_bitField0_ |= 0x00000004;
                }
                // Takes the nested value from whichever holder owns it: the plain field when no
                // field builder exists, or otherwise the message the field builder produces.
                if (ossPrefixInfoBuilder_ == null) {
                    result.ossPrefixInfo_ = ossPrefixInfo_;
                } else {
                    result.ossPrefixInfo_ = ossPrefixInfoBuilder_.build();
                }
                // The mask is assigned after all fields, matching the copy order above.
                result.bitField0_ = to_bitField0_;
                onBuilt();
                return result;
            }

            @Override
            public Builder clone() {
                // These overrides forward to the superclass only to return Builder for chaining.
                return super.clone();
            }
            @Override
            public Builder setField(
                    Descriptors.FieldDescriptor field,
                    Object value) {
                return super.setField(field, value);
            }
            @Override
            public Builder clearField(
                    Descriptors.FieldDescriptor field) {
                return super.clearField(field);
            }
            @Override
            public Builder clearOneof(
                    Descriptors.OneofDescriptor oneof) {
                return super.clearOneof(oneof);
            }
            @Override
            public Builder setRepeatedField(
                    Descriptors.FieldDescriptor field,
                    int index, Object value) {
                return super.setRepeatedField(field, index, value);
            }
            @Override
            public Builder addRepeatedField(
                    Descriptors.FieldDescriptor field,
                    Object value) {
                return super.addRepeatedField(field, value);
            }
            /**
             * The same type uses the typed merge; any other Message is merged reflectively by the
             * superclass.
             */
            @Override
            public Builder mergeFrom(Message other) {
                if (other instanceof OssSettingInfo) {
                    return mergeFrom((OssSettingInfo) other);
                } else {
                    super.mergeFrom(other);
                    return this;
                }
            }

            public Builder mergeFrom(OssSettingInfo other) {
                // Merging the shared default instance itself changes nothing.
                if (other == OssSettingInfo.getDefaultInstance()) return this;
                // Set strings overwrite this builder's values and set their bits; unset ones are
                // left alone.
                if (other.hasEndPoint()) {
                    bitField0_ |= 0x00000001;
                    endPoint_ = other.endPoint_;
                    onChanged();
                }
                if (other.hasBucketName()) {
                    bitField0_ |= 0x00000002;
                    bucketName_ = other.bucketName_;
                    onChanged();
                }
                // The nested message is merged field by field through mergeOssPrefixInfo, not
                // swapped in whole, so fields already set here survive unless other sets them too.
                if (other.hasOssPrefixInfo()) {
                    mergeOssPrefixInfo(other.getOssPrefixInfo());
                }
                // Unknown fields are combined with this builder's own.
                this.mergeUnknownFields(other.unknownFields);
                onChanged();
                return this;
            }

            @Override
            public final boolean isInitialized() {
                // Not memoized; it checks the nested value currently held, whether in the plain
                // field or the field builder.
                if (hasOssPrefixInfo()) {
                    if (!getOssPrefixInfo().isInitialized()) {
                        return false;
                    }
                }
                return true;
            }

            @Override
            public Builder mergeFrom(
                    CodedInputStream input,
                    ExtensionRegistryLite extensionRegistry)
                    throws java.io.IOException {
                // Parses a full OssSettingInfo and merges it into this builder.
                OssSettingInfo parsedMessage = null;
                try {
                    parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    // On error, the partly read message from the exception is still merged in the
                    // finally block before the cause is rethrown.
                    parsedMessage = (OssSettingInfo) e.getUnfinishedMessage();
                    throw e.unwrapIOException();
                } finally {
                    if (parsedMessage != null) {
                        mergeFrom(parsedMessage);
                    }
                }
                return this;
            }
            /**
             * Same layout as the message: 0x1 endPoint, 0x2 bucketName, 0x4 ossPrefixInfo.
             */
            private int bitField0_;

            /**
             * Builder value for endPoint, starting as "" with bit 0x1 clear.
             */
            private Object endPoint_ = "";
            /**
             * <code>optional string endPoint = 1;</code>
             */
            public boolean hasEndPoint() {
                // Tests mask 0x1.
                return ((bitField0_ & 0x00000001) == 0x00000001);
            }
            /**
             * <code>optional string endPoint = 1;</code>
             */
            public String getEndPoint() {
                // Lazy UTF-8 decoding, cached only when the bytes are valid.
                Object ref = endPoint_;
                if (!(ref instanceof String)) {
                    ByteString bs =
                            (ByteString) ref;
                    String s = bs.toStringUtf8();
                    if (bs.isValidUtf8()) {
                        endPoint_ = s;
                    }
                    return s;
                } else {
                    return (String) ref;
                }
            }
            /**
             * <code>optional string endPoint = 1;</code>
             */
            public ByteString
            getEndPointBytes() {
                // Encodes and caches a String value as bytes.
                Object ref = endPoint_;
                if (ref instanceof String) {
                    ByteString b =
                            ByteString.copyFromUtf8(
                                    (String) ref);
                    endPoint_ = b;
                    return b;
                } else {
                    return (ByteString) ref;
                }
            }
            /**
             * <code>optional string endPoint = 1;</code>
             */
            public Builder setEndPoint(
                    String value) {
                // A null value throws before bit 0x1 is set.
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000001;
                endPoint_ = value;
                onChanged();
                return this;
            }
            /**
             * <code>optional string endPoint = 1;</code>
             */
            public Builder clearEndPoint() {
                // Clears bit 0x1 and restores "" from the default instance.
                bitField0_ = (bitField0_ & ~0x00000001);
                endPoint_ = getDefaultInstance().getEndPoint();
                onChanged();
                return this;
            }
            /**
             * <code>optional string endPoint = 1;</code>
             */
            public Builder setEndPointBytes(
                    ByteString value) {
                // Stores the bytes without a UTF-8 check and sets bit 0x1.
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000001;
                endPoint_ = value;
                onChanged();
                return this;
            }

            /**
             * Builder value for bucketName, starting as "" with bit 0x2 clear.
             */
            private Object bucketName_ = "";
            /**
             * <code>optional string bucketName = 2;</code>
             */
            public boolean hasBucketName() {
                // Tests mask 0x2.
                return ((bitField0_ & 0x00000002) == 0x00000002);
            }
            /**
             * <code>optional string bucketName = 2;</code>
             */
            public String getBucketName() {
                // Lazy UTF-8 decoding, cached only when the bytes are valid.
                Object ref = bucketName_;
                if (!(ref instanceof String)) {
                    ByteString bs =
                            (ByteString) ref;
                    String s = bs.toStringUtf8();
                    if (bs.isValidUtf8()) {
                        bucketName_ = s;
                    }
                    return s;
                } else {
                    return (String) ref;
                }
            }
            /**
             * <code>optional string bucketName = 2;</code>
             */
            public ByteString
            getBucketNameBytes() {
                // Encodes and caches a String value as bytes.
                Object ref = bucketName_;
                if (ref instanceof String) {
                    ByteString b =
                            ByteString.copyFromUtf8(
                                    (String) ref);
                    bucketName_ = b;
                    return b;
                } else {
                    return (ByteString) ref;
                }
            }
            /**
             * <code>optional string bucketName = 2;</code>
             */
            public Builder setBucketName(
                    String value) {
                // A null value throws before bit 0x2 is set.
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000002;
                bucketName_ = value;
                onChanged();
                return this;
            }
            /**
             * <code>optional string bucketName = 2;</code>
             */
            public Builder clearBucketName() {
                // Clears bit 0x2 and restores "".
                bitField0_ = (bitField0_ & ~0x00000002);
                bucketName_ = getDefaultInstance().getBucketName();
                onChanged();
                return this;
            }
            /**
             * <code>optional string bucketName = 2;</code>
             */
            public Builder setBucketNameBytes(
                    ByteString value) {
                // Stores the bytes without a UTF-8 check and sets bit 0x2.
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000002;
                bucketName_ = value;
                onChanged();
                return this;
            }

            /**
             * The nested value lives in exactly one of two places. Before
             * getOssPrefixInfoFieldBuilder runs, it is in ossPrefixInfo_; after that,
             * ossPrefixInfo_ stays null and every read and write goes through
             * ossPrefixInfoBuilder_.
             */
            private OssPrefixInfo ossPrefixInfo_ = null;
            private SingleFieldBuilderV3<
                    OssPrefixInfo, OssPrefixInfo.Builder, OssPrefixInfoOrBuilder> ossPrefixInfoBuilder_;
            /**
             * <code>optional .com.midador.lib.communication.proto.OssPrefixInfo ossPrefixInfo = 3;</code>
             */
            public boolean hasOssPrefixInfo() {
                // Tests mask 0x4, which setOssPrefixInfo, mergeOssPrefixInfo and
                // getOssPrefixInfoBuilder all set.
                return ((bitField0_ & 0x00000004) == 0x00000004);
            }
            /**
             * <code>optional .com.midador.lib.communication.proto.OssPrefixInfo ossPrefixInfo = 3;</code>
             */
            public OssPrefixInfo getOssPrefixInfo() {
                // Reads from whichever holder owns the value, falling back to the empty default
                // instance when the plain field is null.
                if (ossPrefixInfoBuilder_ == null) {
                    return ossPrefixInfo_ == null ? OssPrefixInfo.getDefaultInstance() : ossPrefixInfo_;
                } else {
                    return ossPrefixInfoBuilder_.getMessage();
                }
            }
            /**
             * <code>optional .com.midador.lib.communication.proto.OssPrefixInfo ossPrefixInfo = 3;</code>
             */
            public Builder setOssPrefixInfo(OssPrefixInfo value) {
                // The null check applies only on the plain-field path; once a field builder
                // exists, the value is handed straight to setMessage.
                if (ossPrefixInfoBuilder_ == null) {
                    if (value == null) {
                        throw new NullPointerException();
                    }
                    ossPrefixInfo_ = value;
                    onChanged();
                } else {
                    ossPrefixInfoBuilder_.setMessage(value);
                }
                // The bit is set on both paths, so the field counts as present after either one.
                bitField0_ |= 0x00000004;
                return this;
            }
            /**
             * <code>optional .com.midador.lib.communication.proto.OssPrefixInfo ossPrefixInfo = 3;</code>
             */
            public Builder setOssPrefixInfo(
                    OssPrefixInfo.Builder builderForValue) {
                // builderForValue.build() throws if that builder lacks any of radio through
                // appeal, so an incomplete nested builder can't be stored through this overload.
                if (ossPrefixInfoBuilder_ == null) {
                    ossPrefixInfo_ = builderForValue.build();
                    onChanged();
                } else {
                    ossPrefixInfoBuilder_.setMessage(builderForValue.build());
                }
                bitField0_ |= 0x00000004;
                return this;
            }
            /**
             * <code>optional .com.midador.lib.communication.proto.OssPrefixInfo ossPrefixInfo = 3;</code>
             */
            public Builder mergeOssPrefixInfo(OssPrefixInfo value) {
                if (ossPrefixInfoBuilder_ == null) {
                    // Merges only when a real value is already present. For example, an existing
                    // value with radio "x" merged with one carrying appeal "y" keeps both. If
                    // nothing is present, or the held value is the default instance, value is
                    // stored directly.
                    if (((bitField0_ & 0x00000004) == 0x00000004) &&
                            ossPrefixInfo_ != null &&
                            ossPrefixInfo_ != OssPrefixInfo.getDefaultInstance()) {
                        ossPrefixInfo_ =
                                OssPrefixInfo.newBuilder(ossPrefixInfo_).mergeFrom(value).buildPartial();
                    } else {
                        ossPrefixInfo_ = value;
                    }
                    onChanged();
                } else {
                    // With a field builder, its mergeFrom applies the same field-by-field merge to
                    // the builder's current state.
                    ossPrefixInfoBuilder_.mergeFrom(value);
                }
                bitField0_ |= 0x00000004;
                return this;
            }
            /**
             * <code>optional .com.midador.lib.communication.proto.OssPrefixInfo ossPrefixInfo = 3;</code>
             */
            public Builder clearOssPrefixInfo() {
                // Drops the nested value from whichever holder owns it, and then clears bit 0x4 on
                // both paths.
                if (ossPrefixInfoBuilder_ == null) {
                    ossPrefixInfo_ = null;
                    onChanged();
                } else {
                    ossPrefixInfoBuilder_.clear();
                }
                bitField0_ = (bitField0_ & ~0x00000004);
                return this;
            }
            /**
             * <code>optional .com.midador.lib.communication.proto.OssPrefixInfo ossPrefixInfo = 3;</code>
             */
            public OssPrefixInfo.Builder getOssPrefixInfoBuilder() {
                // The bit is set before any change is made, so merely fetching this builder makes
                // the field present. An untouched one is then written as an empty nested message
                // of length 0.
                bitField0_ |= 0x00000004;
                onChanged();
                // Creates the field builder on the first call, which moves ownership of the value
                // into it.
                return getOssPrefixInfoFieldBuilder().getBuilder();
            }
            /**
             * <code>optional .com.midador.lib.communication.proto.OssPrefixInfo ossPrefixInfo = 3;</code>
             */
            public OssPrefixInfoOrBuilder getOssPrefixInfoOrBuilder() {
                // Returns a live view without building. Once a field builder exists, later edits
                // made through it show up in this view.
                if (ossPrefixInfoBuilder_ != null) {
                    return ossPrefixInfoBuilder_.getMessageOrBuilder();
                } else {
                    return ossPrefixInfo_ == null ?
                            OssPrefixInfo.getDefaultInstance() : ossPrefixInfo_;
                }
            }
            /**
             * <code>optional .com.midador.lib.communication.proto.OssPrefixInfo ossPrefixInfo = 3;</code>
             */
            private SingleFieldBuilderV3<
                    OssPrefixInfo, OssPrefixInfo.Builder, OssPrefixInfoOrBuilder>
            getOssPrefixInfoFieldBuilder() {
                // Created once, seeded with the current value, or the default instance when none
                // is set, and linked to this builder so that nested edits reach onChanged.
                // ossPrefixInfo_ is then cleared so that only one holder owns the value.
                if (ossPrefixInfoBuilder_ == null) {
                    ossPrefixInfoBuilder_ = new SingleFieldBuilderV3<
                            OssPrefixInfo, OssPrefixInfo.Builder, OssPrefixInfoOrBuilder>(
                            getOssPrefixInfo(),
                            getParentForChildren(),
                            isClean());
                    ossPrefixInfo_ = null;
                }
                // Later calls return the same field builder, so edits accumulate on a single
                // nested builder.
                return ossPrefixInfoBuilder_;
            }
            /**
             * Final forwarding overrides, so unknown field handling cannot be changed by
             * subclasses.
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
         * A shared empty OssSettingInfo with both strings "" and no nested message, compared by
         * identity in toBuilder and mergeFrom.
         */
        private static final OssSettingInfo DEFAULT_INSTANCE;
        static {
            // Built in the static block through the no-arg constructor.
            DEFAULT_INSTANCE = new OssSettingInfo();
        }

        /**
         * Returns the same empty instance on every call; clearEndPoint and clearBucketName read
         * their "" from it.
         */
        public static OssSettingInfo getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }
        /**
         * Parser behind every OssSettingInfo parseFrom. parsePartialFrom runs the stream
         * constructor without the initialization check, which only the whole-message entry points
         * add.
         */
        @Deprecated public static final Parser<OssSettingInfo>
                PARSER = new AbstractParser<OssSettingInfo>() {

            @Override
            public OssSettingInfo parsePartialFrom(
                    CodedInputStream input,
                    ExtensionRegistryLite extensionRegistry)
                    throws InvalidProtocolBufferException {
                return new OssSettingInfo(input, extensionRegistry);
            }
        };

        /**
         * Public accessor for the same parser.
         */
        public static Parser<OssSettingInfo> parser() {
            return PARSER;
        }

        /**
         * Lets code holding the message through a supertype reach the matching parser.
         */
        @Override
        public Parser<OssSettingInfo> getParserForType() {
            return PARSER;
        }

        /**
         * Returns the shared empty instance for this type.
         */
        @Override
        public OssSettingInfo getDefaultInstanceForType() {
            return DEFAULT_INSTANCE;
        }

    }
    /**
     * Read-only view shared by OssSettingInfo and its Builder; getOssPrefixInfoOrBuilder can
     * return either a built nested message or a live nested builder.
     */
    public interface OssSettingInfoOrBuilder extends
            MessageOrBuilder {

        /**
         * <code>optional string endPoint = 1;</code>
         */
        boolean hasEndPoint();
        /**
         * <code>optional string endPoint = 1;</code>
         */
        String getEndPoint();
        /**
         * <code>optional string endPoint = 1;</code>
         */
        ByteString
        getEndPointBytes();

        /**
         * <code>optional string bucketName = 2;</code>
         */
        boolean hasBucketName();
        /**
         * <code>optional string bucketName = 2;</code>
         */
        String getBucketName();
        /**
         * <code>optional string bucketName = 2;</code>
         */
        ByteString
        getBucketNameBytes();

        /**
         * <code>optional .com.midador.lib.communication.proto.OssPrefixInfo ossPrefixInfo = 3;</code>
         */
        boolean hasOssPrefixInfo();
        /**
         * <code>optional .com.midador.lib.communication.proto.OssPrefixInfo ossPrefixInfo = 3;</code>
         */
        OssPrefixInfo getOssPrefixInfo();
        /**
         * <code>optional .com.midador.lib.communication.proto.OssPrefixInfo ossPrefixInfo = 3;</code>
         */
        OssPrefixInfoOrBuilder getOssPrefixInfoOrBuilder();
    }

    /**
     * These four static fields are assigned once in the static block below, and the nested classes
     * read them through getDescriptor and internalGetFieldAccessorTable.
     */
    private static final Descriptors.Descriptor
            ossSettingInfoDescriptor;
    private static final
    GeneratedMessageV3.FieldAccessorTable
            ossSettingInfoFieldAccessorTable;
    private static final Descriptors.Descriptor
            ossPrefixInfoDescriptor;
    private static final
    GeneratedMessageV3.FieldAccessorTable
            ossPrefixInfoFieldAccessorTable;

    /**
     * Returns the file-level descriptor, from which the two message descriptors are taken by
     * index.
     */
    public static Descriptors.FileDescriptor
    getDescriptor() {
        return fileDescriptor;
    }
    /**
     * Not final because it is assigned inside the assigner callback, not directly in the static
     * block.
     */
    private static  Descriptors.FileDescriptor
            fileDescriptor;
    static {
        // A serialized file descriptor held in string form and handed unchanged to the library.
        // Index 0 of its message types corresponds to OssPrefixInfo and index 1 to OssSettingInfo,
        // as the lookups below assume.
        String[] descriptorData = {
                "\n\022CotteePb.Oss.proto\022\rTransferModel\"\374\001\n" +
                        "\rOssPrefixInfo\022\r\n" +
                        "\005radio\030\001 \002(\t\022\025\n\r" +
                        "avatarContact\030\002 \002(\t\022\023\n" +
                        "\013avatarGroup\030\003 \002(\t\022\026\n" +
                        "\016messageContact\030\004 \002(\t\022\024\n" +
                        "\014messageGroup\030\005 \002(\t\022\016\n" +
                        "\006appeal\030\006 \002(\t\022\021\n" +
                        "\tphotoWall\030\007 \001(\t\022\021\n" +
                        "\tliveRadio\030\010 \001(\t\022\020\n" +
                        "\010carBrand\030\t \001(\t\022\023\n" +
                        "\013carCategory\030\n" +
                        " \001(\t\022\022\n\n" +
                        "logsFolder\030\013 \001(\t\022\021\n" +
                        "\tinsurance\030\f \001(\t\"k\n" +
                        "\016OssSettingInfo\022\020\n" +
                        "\010endPoint\030\001 \001(\t\022\022\n\n" +
                        "bucketName\030\002 \001(\t\0223\n\r" +
                        "ossPrefixInfo\030\003 \001(\0132\034.TransferModel.OssPrefixInfoB\005\242\002\002CT"
        };
        // The library calls this with the built root descriptor, and storing it here is what makes
        // getDescriptor work. Returning null means no extension registry is supplied.
        Descriptors.FileDescriptor.InternalDescriptorAssigner assigner =
                new Descriptors.FileDescriptor.InternalDescriptorAssigner() {
                    public ExtensionRegistry assignDescriptors(
                            Descriptors.FileDescriptor root) {
                        fileDescriptor = root;
                        return null;
                    }
                };
        // The empty array means this file descriptor depends on no other descriptor files.
        Descriptors.FileDescriptor
                .internalBuildGeneratedFileFrom(descriptorData,
                        new Descriptors.FileDescriptor[] {
                        }, assigner);
        // Index 1 must match OssSettingInfo's place in the descriptor; a wrong index would bind
        // this table to OssPrefixInfo's fields.
        ossSettingInfoDescriptor =
                getDescriptor().getMessageTypes().get(1);
        // The names are the camel-case suffixes of the accessor methods, in field-number order.
        // For example, "EndPoint" leads to hasEndPoint, getEndPoint and setEndPoint.
        ossSettingInfoFieldAccessorTable = new
                GeneratedMessageV3.FieldAccessorTable(
                ossSettingInfoDescriptor,
                new String[] { "EndPoint", "BucketName", "OssPrefixInfo", });
        // Index 0 is OssPrefixInfo.
        ossPrefixInfoDescriptor =
                getDescriptor().getMessageTypes().get(0);
        // Twelve names in field order 1 to 12; each must match a hasX/getX pair on the message and
        // builder, or reflective access to that field fails when the table is first bound.
        ossPrefixInfoFieldAccessorTable = new
                GeneratedMessageV3.FieldAccessorTable(
                ossPrefixInfoDescriptor,
                new String[] { "Radio", "AvatarContact", "AvatarGroup", "MessageContact", "MessageGroup", "Appeal", "PhotoWall", "LiveRadio", "CarBrand", "CarCategory", "LogsFolder", "Insurance", });
    }
}
