package com.midador.lib.communication.proto;

import com.google.protobuf.AbstractMessageLite;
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
import com.google.protobuf.UnknownFieldSet;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Holder for the nested types. The private constructor keeps it from being instantiated, and its
 * static fields (the file descriptor, one descriptor and one accessor table per message) are
 * assigned once by the static initializer at the bottom of the class.
 */
public final class CotteePbAdvertising {
  private CotteePbAdvertising() {}
  /**
   * Casts the full registry to its lite supertype so both overloads share one body; that body is
   * empty, so registering this class adds nothing to either kind of registry.
   */
  public static void registerAllExtensions(
      ExtensionRegistry registry) {
    registerAllExtensions(
        (ExtensionRegistryLite) registry);
  }
  public static void registerAllExtensions(
      ExtensionRegistryLite registry) {
  }
  /**
   * Protobuf enum {@code TransferModel.Imageformat}
   */
  public enum Imageformat
      implements ProtocolMessageEnum {
    /**
     * <code>JPG = 0;</code>
     */
    JPG(0),
    /**
     * <code>PNG = 1;</code>
     */
    PNG(1),
    /**
     * <code>GIF = 2;</code>
     */
    GIF(2),
    /**
     * The constant list ends here. Each constant carries its wire number, and the declaration
     * order must match the value order in the enum descriptor, because getValueDescriptor looks
     * values up by ordinal().
     */
    ;

    /**
     * <code>JPG = 0;</code>
     */
    public static final int JPG_VALUE = 0;
    /**
     * <code>PNG = 1;</code>
     */
    public static final int PNG_VALUE = 1;
    /**
     * <code>GIF = 2;</code>
     */
    public static final int GIF_VALUE = 2;


    /**
     * Returns the number used on the wire, not the ordinal; the two coincide for JPG, PNG and GIF
     * only because the numbers run 0, 1, 2 in declaration order.
     */
    @Override
    public final int getNumber() {
      return value;
    }

    /**
     * @deprecated Use {@link #forNumber(int)} instead.
     */
    @Deprecated
    public static Imageformat valueOf(int value) {
      // Kept only as a forwarding alias, so it shares forNumber's null result for unmapped
      // numbers.
      return forNumber(value);
    }

    /**
     * Maps a wire number to its constant and returns null for anything outside 0 to 2, for example
     * 5 or -1. The AdvertisingProto parser relies on that null to move an unrecognized format into
     * the unknown fields instead of storing it.
     */
    public static Imageformat forNumber(int value) {
      switch (value) {
        case 0: return JPG;
        case 1: return PNG;
        case 2: return GIF;
        default: return null;
      }
    }

    /**
     * Hands the protobuf runtime a number-to-constant lookup object for this enum.
     */
    public static Internal.EnumLiteMap<Imageformat>
        internalGetValueMap() {
      return internalValueMap;
    }
    /**
     * Stateless lookup that delegates to forNumber, so unknown numbers also yield null here.
     */
    private static final Internal.EnumLiteMap<
        Imageformat> internalValueMap =
          new Internal.EnumLiteMap<Imageformat>() {
            @Override
            public Imageformat findValueByNumber(int number) {
              return Imageformat.forNumber(number);
            }
          };

    /**
     * Indexes the descriptor's values by ordinal; this stays correct only while the Java constants
     * and the descriptor values appear in the same order.
     */
    @Override
    public final Descriptors.EnumValueDescriptor
        getValueDescriptor() {
      return getDescriptor().getValues().get(ordinal());
    }
    @Override
    public final Descriptors.EnumDescriptor
        getDescriptorForType() {
      return getDescriptor();
    }
    /**
     * Takes enum type 0 of the file descriptor. The index binds this Java enum to its position in
     * the serialized description, so reordering the enums there would attach the wrong descriptor.
     */
    public static final Descriptors.EnumDescriptor
        getDescriptor() {
      return CotteePbAdvertising.getDescriptor().getEnumTypes().get(0);
    }

    /**
     * Cached once because values() returns a new copy of the array on every call.
     */
    private static final Imageformat[] VALUES = values();

    /**
     * Turns a value descriptor back into a constant by its index. A descriptor from a different
     * enum type is rejected first, because its index would otherwise pick an unrelated constant
     * from VALUES.
     */
    public static Imageformat valueOf(
        Descriptors.EnumValueDescriptor desc) {
      if (desc.getType() != getDescriptor()) {
        throw new IllegalArgumentException(
          "EnumValueDescriptor is not for this type.");
      }
      return VALUES[desc.getIndex()];
    }

    private final int value;

    private Imageformat(int value) {
      this.value = value;
    }
  }

  /**
   * Protobuf enum {@code TransferModel.DisplayType}
   */
  public enum DisplayType
      implements ProtocolMessageEnum {
    /**
     * <code>SETTING_BACKGROUND = 0;</code>
     */
    SETTING_BACKGROUND(0),
    /**
     * <code>MAP_PAGE = 1;</code>
     */
    MAP_PAGE(1),
    /**
     * <code>LAUNCH_PAGE = 2;</code>
     */
    LAUNCH_PAGE(2),
    /**
     * End of the DisplayType constants; as with Imageformat, their order must follow the
     * descriptor's value order, because getValueDescriptor indexes by ordinal().
     */
    ;

    /**
     * <code>SETTING_BACKGROUND = 0;</code>
     */
    public static final int SETTING_BACKGROUND_VALUE = 0;
    /**
     * <code>MAP_PAGE = 1;</code>
     */
    public static final int MAP_PAGE_VALUE = 1;
    /**
     * <code>LAUNCH_PAGE = 2;</code>
     */
    public static final int LAUNCH_PAGE_VALUE = 2;


    /**
     * Wire number of the constant; for example MAP_PAGE returns 1, which the AdvertisingProto
     * builders store in their raw displayType_ int.
     */
    @Override
    public final int getNumber() {
      return value;
    }

    /**
     * @deprecated Use {@link #forNumber(int)} instead.
     */
    @Deprecated
    public static DisplayType valueOf(int value) {
      return forNumber(value);
    }

    /**
     * Returns null for any number without a constant, such as 3. The AdvertisingProto parser then
     * keeps the raw number as unknown field 2 and leaves hasDisplayType false.
     */
    public static DisplayType forNumber(int value) {
      switch (value) {
        case 0: return SETTING_BACKGROUND;
        case 1: return MAP_PAGE;
        case 2: return LAUNCH_PAGE;
        default: return null;
      }
    }

    public static Internal.EnumLiteMap<DisplayType>
        internalGetValueMap() {
      return internalValueMap;
    }
    private static final Internal.EnumLiteMap<
        DisplayType> internalValueMap =
          new Internal.EnumLiteMap<DisplayType>() {
            @Override
            public DisplayType findValueByNumber(int number) {
              return DisplayType.forNumber(number);
            }
          };

    /**
     * Looks up this constant's value descriptor by ordinal, which requires declaration order to
     * match descriptor order.
     */
    @Override
    public final Descriptors.EnumValueDescriptor
        getValueDescriptor() {
      return getDescriptor().getValues().get(ordinal());
    }
    @Override
    public final Descriptors.EnumDescriptor
        getDescriptorForType() {
      return getDescriptor();
    }
    /**
     * Takes enum type 1 of the file descriptor, the second enum in the serialized description; the
     * index must track that position.
     */
    public static final Descriptors.EnumDescriptor
        getDescriptor() {
      return CotteePbAdvertising.getDescriptor().getEnumTypes().get(1);
    }

    /**
     * Cached so valueOf(descriptor) avoids the array copy that values() makes on each call.
     */
    private static final DisplayType[] VALUES = values();

    /**
     * Rejects a descriptor belonging to another enum before indexing, since a foreign index could
     * still fall inside 0 to 2 and return a wrong constant.
     */
    public static DisplayType valueOf(
        Descriptors.EnumValueDescriptor desc) {
      if (desc.getType() != getDescriptor()) {
        throw new IllegalArgumentException(
          "EnumValueDescriptor is not for this type.");
      }
      return VALUES[desc.getIndex()];
    }

    private final int value;

    private DisplayType(int value) {
      this.value = value;
    }
  }

  /**
   * Read-only view shared by ImageSizeProto and its Builder, so code that only reads length and
   * wight can accept either one. Each has method reports the has-bit; each get method returns 0
   * when the field is absent.
   */
  public interface ImageSizeProtoOrBuilder extends
      MessageOrBuilder {

    /**
     * <code>optional uint32 length = 1;</code>
     */
    boolean hasLength();
    /**
     * <code>optional uint32 length = 1;</code>
     */
    int getLength();

    /**
     * <code>optional uint32 wight = 2;</code>
     */
    boolean hasWight();
    /**
     * <code>optional uint32 wight = 2;</code>
     */
    int getWight();
  }
  /**
   * Protobuf type {@code TransferModel.ImageSizeProto}
   */
  public  static final class ImageSizeProto extends
      GeneratedMessageV3 implements
      ImageSizeProtoOrBuilder {
    // Use ImageSizeProto.newBuilder() to construct.
    private ImageSizeProto(GeneratedMessageV3.Builder<?> builder) {
      // Used by Builder.buildPartial, which then copies the builder's values and has-bits into the
      // new instance; the superclass takes the builder's unknown fields.
      super(builder);
    }
    /**
     * Reached by DEFAULT_INSTANCE and by the parsing constructor, which starts from this state;
     * both fields begin at 0 with no has-bit set.
     */
    private ImageSizeProto() {
      length_ = 0;
      wight_ = 0;
    }

    /**
     * Returns the fields kept from parsing that this type does not recognize, or those set through
     * a builder; writeTo appends them after the known fields.
     */
    @Override
    public final UnknownFieldSet
    getUnknownFields() {
      return this.unknownFields;
    }
    /**
     * Reads tag after tag until tag 0 or an end-group tag. A tag is the field number times 8 plus
     * the wire type, so 8 is field 1 and 16 is field 2, both varints; any other tag goes to the
     * unknown-field set and is written back out unchanged.
     */
    private ImageSizeProto(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      this();
      // The null check runs before any byte is read, so a missing registry fails at once instead
      // of partway through the input.
      if (extensionRegistry == null) {
        throw new NullPointerException();
      }
      UnknownFieldSet.Builder unknownFields =
          UnknownFieldSet.newBuilder();
      try {
        boolean done = false;
        while (!done) {
          // readTag returns 0 at the end of the buffer or at the current length limit, which is
          // also how a nested ImageSizeProto read by readMessage knows where its bytes stop.
          int tag = input.readTag();
          switch (tag) {
            case 0:
              done = true;
              break;
            default: {
              // parseUnknownField stores the field and returns true; it returns false for an
              // end-group tag, which ends this message.
              if (!parseUnknownField(
                  input, unknownFields, extensionRegistry, tag)) {
                done = true;
              }
              break;
            }
            case 8: {
              // The has-bit is set together with the value. A repeated occurrence of the same tag
              // overwrites, so the bytes 08 05 08 07 leave length at 7.
              bitField0_ |= 0x00000001;
              length_ = input.readUInt32();
              break;
            }
            case 16: {
              bitField0_ |= 0x00000002;
              // readUInt32 returns the raw 32 bits in a Java int, so a wight above 2147483647
              // reads back as a negative number.
              wight_ = input.readUInt32();
              break;
            }
          }
        }
      } catch (InvalidProtocolBufferException e) {
        // Attaches the partly filled message so callers can recover whatever fields were read
        // before the error.
        throw e.setUnfinishedMessage(this);
      } catch (java.io.IOException e) {
        // Wraps any other I/O error so this constructor throws only
        // InvalidProtocolBufferException, still carrying the unfinished message.
        throw new InvalidProtocolBufferException(
            e).setUnfinishedMessage(this);
      } finally {
        // Runs on success and on failure alike, so even an unfinished message carries the unknown
        // fields read up to that point.
        this.unknownFields = unknownFields.build();
        makeExtensionsImmutable();
      }
    }
    /**
     * Reading the outer class's field triggers its static initializer if it has not run, so the
     * descriptor exists before first use.
     */
    public static final Descriptors.Descriptor
        getDescriptor() {
      return CotteePbAdvertising.imageSizeDescriptor;
    }

    /**
     * Binds the reflection table to this class and its Builder on first use; the names given to
     * the table in the static block decide which accessor methods reflection calls.
     */
    @Override
    protected FieldAccessorTable
        internalGetFieldAccessorTable() {
      return CotteePbAdvertising.imageSizeFieldAccessorTable
          .ensureFieldAccessorsInitialized(
              ImageSizeProto.class, Builder.class);
    }

    /**
     * Has-bits: 0x1 marks length and 0x2 marks wight as present. An unset bit means absent even
     * when the value field holds something.
     */
    private int bitField0_;
    public static final int LENGTH_FIELD_NUMBER = 1;
    private int length_;
    /**
     * <code>optional uint32 length = 1;</code>
     */
    public boolean hasLength() {
      return ((bitField0_ & 0x00000001) == 0x00000001);
    }
    /**
     * <code>optional uint32 length = 1;</code>
     */
    public int getLength() {
      return length_;
    }

    public static final int WIGHT_FIELD_NUMBER = 2;
    private int wight_;
    /**
     * <code>optional uint32 wight = 2;</code>
     */
    public boolean hasWight() {
      return ((bitField0_ & 0x00000002) == 0x00000002);
    }
    /**
     * <code>optional uint32 wight = 2;</code>
     */
    public int getWight() {
      return wight_;
    }

    /**
     * -1 means not yet checked, 1 initialized, 0 not. This type has nothing to test, so the first
     * call stores 1 and every call returns true.
     */
    private byte memoizedIsInitialized = -1;
    @Override
    public final boolean isInitialized() {
      byte isInitialized = memoizedIsInitialized;
      if (isInitialized == 1) return true;
      if (isInitialized == 0) return false;

      memoizedIsInitialized = 1;
      return true;
    }

    /**
     * Writes present fields in ascending field number, then the unknown fields. Presence rather
     * than value decides, so a length explicitly set to 0 is written while an unset length is not.
     */
    @Override
    public void writeTo(CodedOutputStream output)
                        throws java.io.IOException {
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        output.writeUInt32(1, length_);
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        output.writeUInt32(2, wight_);
      }
      unknownFields.writeTo(output);
    }

    @Override
    public int getSerializedSize() {
      // -1 means not computed yet. Caching is sound because a built message cannot change
      // afterwards.
      int size = memoizedSize;
      if (size != -1) return size;

      size = 0;
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        // Each present field costs its tag plus its varint. For example, length 300 takes one tag
        // byte and a two-byte varint, 3 bytes in all; with wight unset and no unknown fields the
        // total is 3.
        size += CodedOutputStream
          .computeUInt32Size(1, length_);
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        size += CodedOutputStream
          .computeUInt32Size(2, wight_);
      }
      size += unknownFields.getSerializedSize();
      memoizedSize = size;
      return size;
    }

    /**
     * Messages match only when every field has the same presence and, where present, the same
     * value, and the unknown fields are equal. So a length explicitly set to 0 differs from an
     * unset one. Arguments of any other type go to the superclass comparison.
     */
    @Override
    public boolean equals(final Object obj) {
      if (obj == this) {
       return true;
      }
      if (!(obj instanceof ImageSizeProto)) {
        return super.equals(obj);
      }
      ImageSizeProto other = (ImageSizeProto) obj;

      boolean result = true;
      result = result && (hasLength() == other.hasLength());
      if (hasLength()) {
        result = result && (getLength()
            == other.getLength());
      }
      result = result && (hasWight() == other.hasWight());
      if (hasWight()) {
        result = result && (getWight()
            == other.getWight());
      }
      result = result && unknownFields.equals(other.unknownFields);
      return result;
    }

    /**
     * Mixes the descriptor hash, then the number and value of each present field, then the unknown
     * fields, following the same presence rules as equals so equal messages hash alike. A hash of
     * exactly 0 looks like not computed and is recomputed on every call.
     */
    @Override
    public int hashCode() {
      if (memoizedHashCode != 0) {
        return memoizedHashCode;
      }
      int hash = 41;
      hash = (19 * hash) + getDescriptor().hashCode();
      if (hasLength()) {
        hash = (37 * hash) + LENGTH_FIELD_NUMBER;
        // Example with only length 5 set: starting from h = 19 * 41 + descriptor hash, the length
        // step gives 53 * (37 * h + 1) + 5, the wight step is skipped, and the unknown-field term
        // is added last.
        hash = (53 * hash) + getLength();
      }
      if (hasWight()) {
        hash = (37 * hash) + WIGHT_FIELD_NUMBER;
        hash = (53 * hash) + getWight();
      }
      hash = (29 * hash) + unknownFields.hashCode();
      memoizedHashCode = hash;
      return hash;
    }

    /**
     * The in-memory overloads delegate to PARSER.parseFrom, which parses and then checks
     * isInitialized; for this type that check always passes, so only malformed bytes cause an
     * exception.
     */
    public static ImageSizeProto parseFrom(
        ByteBuffer data)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static ImageSizeProto parseFrom(
        ByteBuffer data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static ImageSizeProto parseFrom(
        ByteString data)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static ImageSizeProto parseFrom(
        ByteString data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static ImageSizeProto parseFrom(byte[] data)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static ImageSizeProto parseFrom(
        byte[] data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    /**
     * Stream overloads use parseWithIOException so an I/O failure reaches the caller as
     * IOException rather than as a protobuf parse error.
     */
    public static ImageSizeProto parseFrom(java.io.InputStream input)
        throws java.io.IOException {
      return GeneratedMessageV3
          .parseWithIOException(PARSER, input);
    }
    public static ImageSizeProto parseFrom(
        java.io.InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return GeneratedMessageV3
          .parseWithIOException(PARSER, input, extensionRegistry);
    }
    /**
     * The delimited variants first read a varint byte count and parse exactly that many bytes, so
     * several messages can follow each other on one stream.
     */
    public static ImageSizeProto parseDelimitedFrom(java.io.InputStream input)
        throws java.io.IOException {
      return GeneratedMessageV3
          .parseDelimitedWithIOException(PARSER, input);
    }
    public static ImageSizeProto parseDelimitedFrom(
        java.io.InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return GeneratedMessageV3
          .parseDelimitedWithIOException(PARSER, input, extensionRegistry);
    }
    public static ImageSizeProto parseFrom(
        CodedInputStream input)
        throws java.io.IOException {
      return GeneratedMessageV3
          .parseWithIOException(PARSER, input);
    }
    public static ImageSizeProto parseFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return GeneratedMessageV3
          .parseWithIOException(PARSER, input, extensionRegistry);
    }

    @Override
    public Builder newBuilderForType() { return newBuilder(); }
    /**
     * Starts from the default instance, which toBuilder turns into an empty Builder without any
     * merge.
     */
    public static Builder newBuilder() {
      return DEFAULT_INSTANCE.toBuilder();
    }
    /**
     * Copies only the fields present in prototype into an empty builder; fields unset in prototype
     * stay unset in the builder.
     */
    public static Builder newBuilder(ImageSizeProto prototype) {
      return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }
    @Override
    public Builder toBuilder() {
      // The default instance has nothing to copy, so it gets a plain new Builder; any other
      // message is merged in field by field.
      return this == DEFAULT_INSTANCE
          ? new Builder() : new Builder().mergeFrom(this);
    }

    /**
     * A builder with a parent is used when this message is edited inside an enclosing builder, so
     * its onChanged calls reach that parent.
     */
    @Override
    protected Builder newBuilderForType(
        BuilderParent parent) {
      Builder builder = new Builder(parent);
      return builder;
    }
    /**
     * Protobuf type {@code TransferModel.ImageSizeProto}
     */
    public static final class Builder extends
        GeneratedMessageV3.Builder<Builder> implements
        ImageSizeProtoOrBuilder {
      public static final Descriptors.Descriptor
          getDescriptor() {
        return CotteePbAdvertising.imageSizeDescriptor;
      }

      @Override
      protected FieldAccessorTable
          internalGetFieldAccessorTable() {
        return CotteePbAdvertising.imageSizeFieldAccessorTable
            .ensureFieldAccessorsInitialized(
                ImageSizeProto.class, Builder.class);
      }

      // Construct using com.midador.lib.communication.proto.CotteePbAdvertising.ImageSizeProto.newBuilder()
      private Builder() {
        maybeForceBuilderInitialization();
      }

      private Builder(
          BuilderParent parent) {
        super(parent);
        maybeForceBuilderInitialization();
      }
      private void maybeForceBuilderInitialization() {
        if (com.google.protobuf.GeneratedMessageV3
                .alwaysUseFieldBuilders) {
        }
      }
      @Override
      public Builder clear() {
        // After super.clear(), each value returns to 0 and its has-bit is dropped, so the builder
        // then builds a message with no fields present.
        super.clear();
        length_ = 0;
        bitField0_ = (bitField0_ & ~0x00000001);
        wight_ = 0;
        bitField0_ = (bitField0_ & ~0x00000002);
        return this;
      }

      @Override
      public Descriptors.Descriptor
          getDescriptorForType() {
        return CotteePbAdvertising.imageSizeDescriptor;
      }

      @Override
      public ImageSizeProto getDefaultInstanceForType() {
        return ImageSizeProto.getDefaultInstance();
      }

      @Override
      public ImageSizeProto build() {
        ImageSizeProto result = buildPartial();
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return result;
      }

      @Override
      public ImageSizeProto buildPartial() {
        ImageSizeProto result = new ImageSizeProto(this);
        int from_bitField0_ = bitField0_;
        int to_bitField0_ = 0;
        if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
          to_bitField0_ |= 0x00000001;
        }
        result.length_ = length_;
        if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
          to_bitField0_ |= 0x00000002;
        }
        result.wight_ = wight_;
        result.bitField0_ = to_bitField0_;
        onBuilt();
        return result;
      }

      /**
       * This override and the ones after it only narrow the return type to Builder so calls can
       * chain; the superclass does the work through the reflection table.
       */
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
       * Takes the typed path when other is an ImageSizeProto; any other Message is merged field by
       * field by the superclass through reflection.
       */
      @Override
      public Builder mergeFrom(Message other) {
        if (other instanceof ImageSizeProto) {
          return mergeFrom((ImageSizeProto)other);
        } else {
          super.mergeFrom(other);
          return this;
        }
      }

      /**
       * Merging the default instance returns at once. Otherwise only fields present in other
       * overwrite this builder: a builder with length 5 merged with a message holding only wight 3
       * ends with length 5 and wight 3, while a message holding length 9 would replace the 5.
       */
      public Builder mergeFrom(ImageSizeProto other) {
        if (other == ImageSizeProto.getDefaultInstance()) return this;
        if (other.hasLength()) {
          setLength(other.getLength());
        }
        if (other.hasWight()) {
          setWight(other.getWight());
        }
        this.mergeUnknownFields(other.unknownFields);
        onChanged();
        return this;
      }

      /**
       * Nothing in this type can be uninitialized, so the builder always reports true.
       */
      @Override
      public final boolean isInitialized() {
        return true;
      }

      /**
       * Parses a whole message and then merges it. If parsing fails, the finally block still
       * merges whatever was read before the failure, so the builder keeps that partial data when
       * the exception reaches the caller.
       */
      @Override
      public Builder mergeFrom(
          CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws java.io.IOException {
        ImageSizeProto parsedMessage = null;
        try {
          parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
        } catch (InvalidProtocolBufferException e) {
          parsedMessage = (ImageSizeProto) e.getUnfinishedMessage();
          // Rethrows the underlying IOException when the parse error wraps one; otherwise the
          // protobuf exception itself is thrown.
          throw e.unwrapIOException();
        } finally {
          if (parsedMessage != null) {
            mergeFrom(parsedMessage);
          }
        }
        return this;
      }
      /**
       * The builder's own has-bits, with the same layout as the message's: 0x1 length, 0x2 wight.
       */
      private int bitField0_;

      private int length_ ;
      /**
       * <code>optional uint32 length = 1;</code>
       */
      public boolean hasLength() {
        return ((bitField0_ & 0x00000001) == 0x00000001);
      }
      /**
       * <code>optional uint32 length = 1;</code>
       */
      public int getLength() {
        return length_;
      }
      /**
       * <code>optional uint32 length = 1;</code>
       */
      public Builder setLength(int value) {
        // Accepts any int, including negatives, which on the wire stand for uint32 values above
        // 2147483647.
        bitField0_ |= 0x00000001;
        length_ = value;
        onChanged();
        return this;
      }
      /**
       * <code>optional uint32 length = 1;</code>
       */
      public Builder clearLength() {
        // Drops the has-bit and zeroes the value, so the next buildPartial writes no length.
        bitField0_ = (bitField0_ & ~0x00000001);
        length_ = 0;
        onChanged();
        return this;
      }

      private int wight_ ;
      /**
       * <code>optional uint32 wight = 2;</code>
       */
      public boolean hasWight() {
        return ((bitField0_ & 0x00000002) == 0x00000002);
      }
      /**
       * <code>optional uint32 wight = 2;</code>
       */
      public int getWight() {
        return wight_;
      }
      /**
       * <code>optional uint32 wight = 2;</code>
       */
      public Builder setWight(int value) {
        bitField0_ |= 0x00000002;
        wight_ = value;
        onChanged();
        return this;
      }
      /**
       * <code>optional uint32 wight = 2;</code>
       */
      public Builder clearWight() {
        bitField0_ = (bitField0_ & ~0x00000002);
        wight_ = 0;
        onChanged();
        return this;
      }
      /**
       * Both unknown-field overrides only narrow the return type to Builder and are final, so a
       * subclass cannot change them.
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
     * Shared empty message returned by getDefaultInstance. toBuilder and mergeFrom test it by
     * identity to skip copying.
     */
    private static final ImageSizeProto DEFAULT_INSTANCE;
    static {
      DEFAULT_INSTANCE = new ImageSizeProto();
    }

    public static ImageSizeProto getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    /**
     * Each parse creates a new message through the private stream constructor. parsePartialFrom
     * skips the initialization check; the base parser's parseFrom methods add that check.
     */
    @Deprecated public static final Parser<ImageSizeProto>
        PARSER = new AbstractParser<ImageSizeProto>() {
      @Override
      public ImageSizeProto parsePartialFrom(
          CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws InvalidProtocolBufferException {
        return new ImageSizeProto(input, extensionRegistry);
      }
    };

    /**
     * Returns the same parser object held in the deprecated field, so both routes parse
     * identically.
     */
    public static Parser<ImageSizeProto> parser() {
      return PARSER;
    }

    @Override
    public Parser<ImageSizeProto> getParserForType() {
      return PARSER;
    }

    @Override
    public ImageSizeProto getDefaultInstanceForType() {
      return DEFAULT_INSTANCE;
    }

  }

  /**
   * Read-only view shared by AdvertisingProto and its Builder. String fields are offered both as
   * decoded String and as raw ByteString, and enum getters return a constant even when the field
   * is unset.
   */
  public interface AdvertisingProtoOrBuilder extends
      MessageOrBuilder {

    /**
     * <code>optional uint32 imageId = 1;</code>
     */
    boolean hasImageId();
    /**
     * <code>optional uint32 imageId = 1;</code>
     */
    int getImageId();

    /**
     * <code>optional .com.midador.lib.communication.proto.DisplayType displayType = 2;</code>
     */
    boolean hasDisplayType();
    /**
     * <code>optional .com.midador.lib.communication.proto.DisplayType displayType = 2;</code>
     */
    CotteePbAdvertising.DisplayType getDisplayType();

    /**
     * <code>optional string ossFileName = 3;</code>
     */
    boolean hasOssFileName();
    /**
     * <code>optional string ossFileName = 3;</code>
     */
    String getOssFileName();
    /**
     * <code>optional string ossFileName = 3;</code>
     */
    ByteString
        getOssFileNameBytes();

    /**
     * <code>optional .TransferModel.Imageformat format = 4;</code>
     */
    boolean hasFormat();
    /**
     * <code>optional .TransferModel.Imageformat format = 4;</code>
     */
    CotteePbAdvertising.Imageformat getFormat();

    /**
     * <code>optional string linkUri = 5;</code>
     */
    boolean hasLinkUri();
    /**
     * <code>optional string linkUri = 5;</code>
     */
    String getLinkUri();
    /**
     * <code>optional string linkUri = 5;</code>
     */
    ByteString
        getLinkUriBytes();

    /**
     * <code>optional uint64 beginTime = 6;</code>
     */
    boolean hasBeginTime();
    /**
     * <code>optional uint64 beginTime = 6;</code>
     */
    long getBeginTime();

    /**
     * <code>optional uint64 endTime = 7;</code>
     */
    boolean hasEndTime();
    /**
     * <code>optional uint64 endTime = 7;</code>
     */
    long getEndTime();

    /**
     * <code>optional uint32 displayTime = 8;</code>
     */
    boolean hasDisplayTime();
    /**
     * <code>optional uint32 displayTime = 8;</code>
     */
    int getDisplayTime();
  }
  /**
   * Protobuf type {@code TransferModel.AdvertisingProto}
   */
  public  static final class AdvertisingProto extends
      GeneratedMessageV3 implements
      AdvertisingProtoOrBuilder {
    // Use AdvertisingProto.newBuilder() to construct.
    private AdvertisingProto(GeneratedMessageV3.Builder<?> builder) {
      super(builder);
    }
    /**
     * Strings start as the empty String and enums as raw 0, which getDisplayType and getFormat map
     * to SETTING_BACKGROUND and JPG; no has-bit is set.
     */
    private AdvertisingProto() {
      imageId_ = 0;
      displayType_ = 0;
      ossFileName_ = "";
      format_ = 0;
      linkUri_ = "";
      beginTime_ = 0L;
      endTime_ = 0L;
      displayTime_ = 0;
    }

    @Override
    public final UnknownFieldSet
    getUnknownFields() {
      return this.unknownFields;
    }
    /**
     * Tags follow number times 8 plus wire type: 8, 48, 56 and 64 are the varints for fields 1, 6,
     * 7 and 8; 16 and 32 carry the two enum numbers; 26 and 42 are the length-delimited strings of
     * fields 3 and 5.
     */
    private AdvertisingProto(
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
            case 8: {
              bitField0_ |= 0x00000001;
              imageId_ = input.readUInt32();
              break;
            }
            case 16: {
              // An enum number with no constant, such as 9, is not stored in displayType_. It is
              // kept as unknown varint field 2, so it survives re-serialization while
              // hasDisplayType stays false.
              int rawValue = input.readEnum();
              DisplayType value = DisplayType.valueOf(rawValue);
              if (value == null) {
                unknownFields.mergeVarintField(2, rawValue);
              } else {
                bitField0_ |= 0x00000002;
                displayType_ = rawValue;
              }
              break;
            }
            case 26: {
              // Strings are kept as raw bytes and decoded only when a String getter is first
              // called, so invalid UTF-8 does not make the parse fail.
              ByteString bs = input.readBytes();
              bitField0_ |= 0x00000004;
              ossFileName_ = bs;
              break;
            }
            case 32: {
              int rawValue = input.readEnum();
              // Same rule as for displayType: an unmapped format number goes to unknown field 4
              // and the has-bit 0x08 stays clear.
              Imageformat value = Imageformat.valueOf(rawValue);
              if (value == null) {
                unknownFields.mergeVarintField(4, rawValue);
              } else {
                bitField0_ |= 0x00000008;
                format_ = rawValue;
              }
              break;
            }
            case 42: {
              ByteString bs = input.readBytes();
              bitField0_ |= 0x00000010;
              linkUri_ = bs;
              break;
            }
            case 48: {
              bitField0_ |= 0x00000020;
              // A uint64 is read into a signed long, so times above Long.MAX_VALUE appear negative
              // here.
              beginTime_ = input.readUInt64();
              break;
            }
            case 56: {
              bitField0_ |= 0x00000040;
              endTime_ = input.readUInt64();
              break;
            }
            case 64: {
              bitField0_ |= 0x00000080;
              displayTime_ = input.readUInt32();
              break;
            }
          }
        }
      } catch (InvalidProtocolBufferException e) {
        throw e.setUnfinishedMessage(this);
      } catch (java.io.IOException e) {
        throw new InvalidProtocolBufferException(
            e).setUnfinishedMessage(this);
      } finally {
        this.unknownFields = unknownFields.build();
        makeExtensionsImmutable();
      }
    }
    public static final Descriptors.Descriptor
        getDescriptor() {
      return CotteePbAdvertising.advertisingProtoDescriptor;
    }

    @Override
    protected FieldAccessorTable
        internalGetFieldAccessorTable() {
      return CotteePbAdvertising.advertisingProtoFieldAccessorTable
          .ensureFieldAccessorsInitialized(
              AdvertisingProto.class, Builder.class);
    }

    /**
     * Has-bits in field order: 0x01 imageId, 0x02 displayType, 0x04 ossFileName, 0x08 format, 0x10
     * linkUri, 0x20 beginTime, 0x40 endTime, 0x80 displayTime. For example, a message with only
     * imageId and endTime set holds 0x41.
     */
    private int bitField0_;
    public static final int IMAGEID_FIELD_NUMBER = 1;
    private int imageId_;
    /**
     * <code>optional uint32 imageId = 1;</code>
     */
    public boolean hasImageId() {
      return ((bitField0_ & 0x00000001) == 0x00000001);
    }
    /**
     * <code>optional uint32 imageId = 1;</code>
     */
    public int getImageId() {
      return imageId_;
    }

    public static final int DISPLAYTYPE_FIELD_NUMBER = 2;
    private int displayType_;
    /**
     * <code>optional .com.midador.lib.communication.proto.DisplayType displayType = 2;</code>
     */
    public boolean hasDisplayType() {
      return ((bitField0_ & 0x00000002) == 0x00000002);
    }
    /**
     * <code>optional .com.midador.lib.communication.proto.DisplayType displayType = 2;</code>
     */
    public CotteePbAdvertising.DisplayType getDisplayType() {
      // Converts the stored raw number to a constant and falls back to SETTING_BACKGROUND when no
      // constant matches, so this getter never returns null.
      CotteePbAdvertising.DisplayType result = CotteePbAdvertising.DisplayType.valueOf(displayType_);
      return result == null ? CotteePbAdvertising.DisplayType.SETTING_BACKGROUND : result;
    }

    public static final int OSSFILENAME_FIELD_NUMBER = 3;
    /**
     * Holds either a String or a ByteString. The field is volatile so the cached form one thread
     * writes is seen whole by other threads.
     */
    private volatile Object ossFileName_;
    /**
     * <code>optional string ossFileName = 3;</code>
     */
    public boolean hasOssFileName() {
      return ((bitField0_ & 0x00000004) == 0x00000004);
    }
    /**
     * <code>optional string ossFileName = 3;</code>
     */
    public String getOssFileName() {
      // A cached String is returned directly. Otherwise the bytes are decoded, and the field is
      // replaced by the String only if the bytes are valid UTF-8; invalid bytes keep their
      // original form for writeTo and are decoded again, with replacement characters, on every
      // call.
      Object ref = ossFileName_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        ByteString bs = 
            (ByteString) ref;
        String s = bs.toStringUtf8();
        if (bs.isValidUtf8()) {
          ossFileName_ = s;
        }
        return s;
      }
    }
    /**
     * <code>optional string ossFileName = 3;</code>
     */
    public ByteString
        getOssFileNameBytes() {
      // Encodes a cached String to UTF-8 once and stores the bytes back in the field. Alternating
      // the two getters flips the stored form, but the text read back stays the same.
      Object ref = ossFileName_;
      if (ref instanceof String) {
        ByteString b = 
            ByteString.copyFromUtf8(
                (String) ref);
        ossFileName_ = b;
        return b;
      } else {
        return (ByteString) ref;
      }
    }

    public static final int FORMAT_FIELD_NUMBER = 4;
    private int format_;
    /**
     * <code>optional .TransferModel.Imageformat format = 4;</code>
     */
    public boolean hasFormat() {
      return ((bitField0_ & 0x00000008) == 0x00000008);
    }
    /**
     * <code>optional .TransferModel.Imageformat format = 4;</code>
     */
    public CotteePbAdvertising.Imageformat getFormat() {
      // Falls back to JPG, the constant for raw 0, when format_ holds a number without a constant.
      CotteePbAdvertising.Imageformat result = CotteePbAdvertising.Imageformat.valueOf(format_);
      return result == null ? CotteePbAdvertising.Imageformat.JPG : result;
    }

    public static final int LINKURI_FIELD_NUMBER = 5;
    private volatile Object linkUri_;
    /**
     * <code>optional string linkUri = 5;</code>
     */
    public boolean hasLinkUri() {
      return ((bitField0_ & 0x00000010) == 0x00000010);
    }
    /**
     * <code>optional string linkUri = 5;</code>
     */
    public String getLinkUri() {
      // Same lazy decoding as getOssFileName: the String form is cached only when the stored bytes
      // are valid UTF-8.
      Object ref = linkUri_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        ByteString bs = 
            (ByteString) ref;
        String s = bs.toStringUtf8();
        if (bs.isValidUtf8()) {
          linkUri_ = s;
        }
        return s;
      }
    }
    /**
     * <code>optional string linkUri = 5;</code>
     */
    public ByteString
        getLinkUriBytes() {
      // Returns the stored bytes or encodes and caches a String, mirroring getOssFileNameBytes.
      Object ref = linkUri_;
      if (ref instanceof String) {
        ByteString b = 
            ByteString.copyFromUtf8(
                (String) ref);
        linkUri_ = b;
        return b;
      } else {
        return (ByteString) ref;
      }
    }

    public static final int BEGINTIME_FIELD_NUMBER = 6;
    private long beginTime_;
    /**
     * <code>optional uint64 beginTime = 6;</code>
     */
    public boolean hasBeginTime() {
      return ((bitField0_ & 0x00000020) == 0x00000020);
    }
    /**
     * <code>optional uint64 beginTime = 6;</code>
     */
    public long getBeginTime() {
      return beginTime_;
    }

    public static final int ENDTIME_FIELD_NUMBER = 7;
    private long endTime_;
    /**
     * <code>optional uint64 endTime = 7;</code>
     */
    public boolean hasEndTime() {
      return ((bitField0_ & 0x00000040) == 0x00000040);
    }
    /**
     * <code>optional uint64 endTime = 7;</code>
     */
    public long getEndTime() {
      return endTime_;
    }

    public static final int DISPLAYTIME_FIELD_NUMBER = 8;
    private int displayTime_;
    /**
     * <code>optional uint32 displayTime = 8;</code>
     */
    public boolean hasDisplayTime() {
      return ((bitField0_ & 0x00000080) == 0x00000080);
    }
    /**
     * <code>optional uint32 displayTime = 8;</code>
     */
    public int getDisplayTime() {
      return displayTime_;
    }

    /**
     * With no required fields, the first call caches 1 and every call returns true.
     */
    private byte memoizedIsInitialized = -1;
    @Override
    public final boolean isInitialized() {
      byte isInitialized = memoizedIsInitialized;
      if (isInitialized == 1) return true;
      if (isInitialized == 0) return false;

      memoizedIsInitialized = 1;
      return true;
    }

    /**
     * Writes present fields in field-number order. writeString accepts either stored form of a
     * string, writing bytes as they are or encoding a String to UTF-8.
     */
    @Override
    public void writeTo(CodedOutputStream output)
                        throws java.io.IOException {
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        output.writeUInt32(1, imageId_);
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        output.writeEnum(2, displayType_);
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        GeneratedMessageV3.writeString(output, 3, ossFileName_);
      }
      if (((bitField0_ & 0x00000008) == 0x00000008)) {
        output.writeEnum(4, format_);
      }
      if (((bitField0_ & 0x00000010) == 0x00000010)) {
        GeneratedMessageV3.writeString(output, 5, linkUri_);
      }
      if (((bitField0_ & 0x00000020) == 0x00000020)) {
        output.writeUInt64(6, beginTime_);
      }
      if (((bitField0_ & 0x00000040) == 0x00000040)) {
        output.writeUInt64(7, endTime_);
      }
      if (((bitField0_ & 0x00000080) == 0x00000080)) {
        output.writeUInt32(8, displayTime_);
      }
      unknownFields.writeTo(output);
    }

    /**
     * Adds the cost of each present field. For example, imageId 1 costs 2 bytes (tag and one
     * varint byte), and an ossFileName of four ASCII characters costs 6 (tag, length byte, 4 data
     * bytes).
     */
    @Override
    public int getSerializedSize() {
      int size = memoizedSize;
      if (size != -1) return size;

      size = 0;
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        // A uint32 up to 127 fits in one varint byte, so an imageId of 127 costs 2 bytes with its
        // tag, while 128 costs 3.
        size += CodedOutputStream
          .computeUInt32Size(1, imageId_);
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        size += CodedOutputStream
          .computeEnumSize(2, displayType_);
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        size += GeneratedMessageV3.computeStringSize(3, ossFileName_);
      }
      if (((bitField0_ & 0x00000008) == 0x00000008)) {
        size += CodedOutputStream
          .computeEnumSize(4, format_);
      }
      if (((bitField0_ & 0x00000010) == 0x00000010)) {
        size += GeneratedMessageV3.computeStringSize(5, linkUri_);
      }
      if (((bitField0_ & 0x00000020) == 0x00000020)) {
        size += CodedOutputStream
          .computeUInt64Size(6, beginTime_);
      }
      if (((bitField0_ & 0x00000040) == 0x00000040)) {
        size += CodedOutputStream
          .computeUInt64Size(7, endTime_);
      }
      if (((bitField0_ & 0x00000080) == 0x00000080)) {
        size += CodedOutputStream
          .computeUInt32Size(8, displayTime_);
      }
      size += unknownFields.getSerializedSize();
      memoizedSize = size;
      return size;
    }

    /**
     * String fields are compared through their decoded getters, so the same text held as String on
     * one side and as ByteString on the other still matches; enum fields compare raw numbers.
     */
    @Override
    public boolean equals(final Object obj) {
      if (obj == this) {
       return true;
      }
      if (!(obj instanceof AdvertisingProto)) {
        return super.equals(obj);
      }
      AdvertisingProto other = (AdvertisingProto) obj;

      boolean result = true;
      result = result && (hasImageId() == other.hasImageId());
      if (hasImageId()) {
        result = result && (getImageId()
            == other.getImageId());
      }
      result = result && (hasDisplayType() == other.hasDisplayType());
      if (hasDisplayType()) {
        // Compares raw numbers instead of going through getDisplayType, so no fallback constant
        // takes part in the comparison.
        result = result && displayType_ == other.displayType_;
      }
      result = result && (hasOssFileName() == other.hasOssFileName());
      if (hasOssFileName()) {
        result = result && getOssFileName()
            .equals(other.getOssFileName());
      }
      result = result && (hasFormat() == other.hasFormat());
      if (hasFormat()) {
        result = result && format_ == other.format_;
      }
      result = result && (hasLinkUri() == other.hasLinkUri());
      if (hasLinkUri()) {
        result = result && getLinkUri()
            .equals(other.getLinkUri());
      }
      result = result && (hasBeginTime() == other.hasBeginTime());
      if (hasBeginTime()) {
        result = result && (getBeginTime()
            == other.getBeginTime());
      }
      result = result && (hasEndTime() == other.hasEndTime());
      if (hasEndTime()) {
        result = result && (getEndTime()
            == other.getEndTime());
      }
      result = result && (hasDisplayTime() == other.hasDisplayTime());
      if (hasDisplayTime()) {
        result = result && (getDisplayTime()
            == other.getDisplayTime());
      }
      result = result && unknownFields.equals(other.unknownFields);
      return result;
    }

    /**
     * Mixes each present field's number and value in field order, following the presence rules of
     * equals, and caches the result unless it is 0.
     */
    @Override
    public int hashCode() {
      if (memoizedHashCode != 0) {
        return memoizedHashCode;
      }
      int hash = 41;
      hash = (19 * hash) + getDescriptor().hashCode();
      if (hasImageId()) {
        hash = (37 * hash) + IMAGEID_FIELD_NUMBER;
        hash = (53 * hash) + getImageId();
      }
      if (hasDisplayType()) {
        hash = (37 * hash) + DISPLAYTYPE_FIELD_NUMBER;
        hash = (53 * hash) + displayType_;
      }
      if (hasOssFileName()) {
        hash = (37 * hash) + OSSFILENAME_FIELD_NUMBER;
        hash = (53 * hash) + getOssFileName().hashCode();
      }
      if (hasFormat()) {
        hash = (37 * hash) + FORMAT_FIELD_NUMBER;
        hash = (53 * hash) + format_;
      }
      if (hasLinkUri()) {
        hash = (37 * hash) + LINKURI_FIELD_NUMBER;
        hash = (53 * hash) + getLinkUri().hashCode();
      }
      if (hasBeginTime()) {
        hash = (37 * hash) + BEGINTIME_FIELD_NUMBER;
        // Internal.hashLong folds the 64-bit time into an int so both halves contribute to the
        // hash.
        hash = (53 * hash) + Internal.hashLong(
            getBeginTime());
      }
      if (hasEndTime()) {
        hash = (37 * hash) + ENDTIME_FIELD_NUMBER;
        hash = (53 * hash) + Internal.hashLong(
            getEndTime());
      }
      if (hasDisplayTime()) {
        hash = (37 * hash) + DISPLAYTIME_FIELD_NUMBER;
        hash = (53 * hash) + getDisplayTime();
      }
      hash = (29 * hash) + unknownFields.hashCode();
      memoizedHashCode = hash;
      return hash;
    }

    /**
     * Every overload delegates to PARSER; these take in-memory input and report malformed bytes as
     * InvalidProtocolBufferException.
     */
    public static AdvertisingProto parseFrom(
        ByteBuffer data)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static AdvertisingProto parseFrom(
        ByteBuffer data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static AdvertisingProto parseFrom(
        ByteString data)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static AdvertisingProto parseFrom(
        ByteString data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static AdvertisingProto parseFrom(byte[] data)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static AdvertisingProto parseFrom(
        byte[] data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static AdvertisingProto parseFrom(java.io.InputStream input)
        throws java.io.IOException {
      return GeneratedMessageV3
          .parseWithIOException(PARSER, input);
    }
    public static AdvertisingProto parseFrom(
        java.io.InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return GeneratedMessageV3
          .parseWithIOException(PARSER, input, extensionRegistry);
    }
    public static AdvertisingProto parseDelimitedFrom(java.io.InputStream input)
        throws java.io.IOException {
      return GeneratedMessageV3
          .parseDelimitedWithIOException(PARSER, input);
    }
    public static AdvertisingProto parseDelimitedFrom(
        java.io.InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return GeneratedMessageV3
          .parseDelimitedWithIOException(PARSER, input, extensionRegistry);
    }
    public static AdvertisingProto parseFrom(
        CodedInputStream input)
        throws java.io.IOException {
      return GeneratedMessageV3
          .parseWithIOException(PARSER, input);
    }
    public static AdvertisingProto parseFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return GeneratedMessageV3
          .parseWithIOException(PARSER, input, extensionRegistry);
    }

    @Override
    public Builder newBuilderForType() { return newBuilder(); }
    /**
     * An empty builder with every field unset, built from the default instance without any
     * copying.
     */
    public static Builder newBuilder() {
      return DEFAULT_INSTANCE.toBuilder();
    }
    public static Builder newBuilder(AdvertisingProto prototype) {
      return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }
    @Override
    public Builder toBuilder() {
      // Only a non-default message needs its present fields copied into the new builder.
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
     * Protobuf type {@code TransferModel.AdvertisingProto}
     */
    public static final class Builder extends
        GeneratedMessageV3.Builder<Builder> implements
        AdvertisingProtoOrBuilder {
      public static final Descriptors.Descriptor
          getDescriptor() {
        return CotteePbAdvertising.advertisingProtoDescriptor;
      }

      @Override
      protected FieldAccessorTable
          internalGetFieldAccessorTable() {
        return CotteePbAdvertising.advertisingProtoFieldAccessorTable
            .ensureFieldAccessorsInitialized(
                AdvertisingProto.class, Builder.class);
      }

      // Construct using com.midador.lib.communication.proto.CotteePbAdvertising.AdvertisingProto.newBuilder()
      private Builder() {
        maybeForceBuilderInitialization();
      }

      private Builder(
          BuilderParent parent) {
        super(parent);
        maybeForceBuilderInitialization();
      }
      private void maybeForceBuilderInitialization() {
        if (com.google.protobuf.GeneratedMessageV3
                .alwaysUseFieldBuilders) {
        }
      }
      @Override
      public Builder clear() {
        // Strings return to the empty String and enums to raw 0, each with its has-bit cleared.
        super.clear();
        imageId_ = 0;
        bitField0_ = (bitField0_ & ~0x00000001);
        displayType_ = 0;
        bitField0_ = (bitField0_ & ~0x00000002);
        ossFileName_ = "";
        bitField0_ = (bitField0_ & ~0x00000004);
        format_ = 0;
        bitField0_ = (bitField0_ & ~0x00000008);
        linkUri_ = "";
        bitField0_ = (bitField0_ & ~0x00000010);
        beginTime_ = 0L;
        bitField0_ = (bitField0_ & ~0x00000020);
        endTime_ = 0L;
        bitField0_ = (bitField0_ & ~0x00000040);
        displayTime_ = 0;
        bitField0_ = (bitField0_ & ~0x00000080);
        return this;
      }

      @Override
      public Descriptors.Descriptor
          getDescriptorForType() {
        return CotteePbAdvertising.advertisingProtoDescriptor;
      }

      @Override
      public AdvertisingProto getDefaultInstanceForType() {
        return AdvertisingProto.getDefaultInstance();
      }

      @Override
      public AdvertisingProto build() {
        // The initialization check always passes for this type, so build returns the result of
        // buildPartial.
        AdvertisingProto result = buildPartial();
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return result;
      }

      @Override
      public AdvertisingProto buildPartial() {
        // String fields pass their stored object, String or ByteString, into the message by
        // reference. Both types are immutable, so later builder edits cannot alter the built
        // message through them.
        AdvertisingProto result = new AdvertisingProto(this);
        int from_bitField0_ = bitField0_;
        int to_bitField0_ = 0;
        if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
          to_bitField0_ |= 0x00000001;
        }
        result.imageId_ = imageId_;
        if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
          to_bitField0_ |= 0x00000002;
        }
        result.displayType_ = displayType_;
        if (((from_bitField0_ & 0x00000004) == 0x00000004)) {
          to_bitField0_ |= 0x00000004;
        }
        result.ossFileName_ = ossFileName_;
        if (((from_bitField0_ & 0x00000008) == 0x00000008)) {
          to_bitField0_ |= 0x00000008;
        }
        result.format_ = format_;
        if (((from_bitField0_ & 0x00000010) == 0x00000010)) {
          to_bitField0_ |= 0x00000010;
        }
        result.linkUri_ = linkUri_;
        if (((from_bitField0_ & 0x00000020) == 0x00000020)) {
          to_bitField0_ |= 0x00000020;
        }
        result.beginTime_ = beginTime_;
        if (((from_bitField0_ & 0x00000040) == 0x00000040)) {
          to_bitField0_ |= 0x00000040;
        }
        result.endTime_ = endTime_;
        if (((from_bitField0_ & 0x00000080) == 0x00000080)) {
          to_bitField0_ |= 0x00000080;
        }
        result.displayTime_ = displayTime_;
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
      @Override
      public Builder mergeFrom(Message other) {
        if (other instanceof AdvertisingProto) {
          return mergeFrom((AdvertisingProto)other);
        } else {
          super.mergeFrom(other);
          return this;
        }
      }

      /**
       * Present enum fields are copied through getDisplayType or getFormat and then the matching
       * setter, so the constant's number is stored and the has-bit set.
       */
      public Builder mergeFrom(AdvertisingProto other) {
        if (other == AdvertisingProto.getDefaultInstance()) return this;
        if (other.hasImageId()) {
          setImageId(other.getImageId());
        }
        if (other.hasDisplayType()) {
          setDisplayType(other.getDisplayType());
        }
        if (other.hasOssFileName()) {
          // Copies other's stored string object as it is, avoiding a decode; the field is then
          // present even if the text is empty.
          bitField0_ |= 0x00000004;
          ossFileName_ = other.ossFileName_;
          onChanged();
        }
        if (other.hasFormat()) {
          setFormat(other.getFormat());
        }
        if (other.hasLinkUri()) {
          bitField0_ |= 0x00000010;
          linkUri_ = other.linkUri_;
          onChanged();
        }
        if (other.hasBeginTime()) {
          setBeginTime(other.getBeginTime());
        }
        if (other.hasEndTime()) {
          setEndTime(other.getEndTime());
        }
        if (other.hasDisplayTime()) {
          setDisplayTime(other.getDisplayTime());
        }
        this.mergeUnknownFields(other.unknownFields);
        onChanged();
        return this;
      }

      @Override
      public final boolean isInitialized() {
        return true;
      }

      /**
       * Keeps whatever was parsed before a failure by merging the unfinished message in the
       * finally block, then lets the exception propagate.
       */
      @Override
      public Builder mergeFrom(
          CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws java.io.IOException {
        AdvertisingProto parsedMessage = null;
        try {
          parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
        } catch (InvalidProtocolBufferException e) {
          parsedMessage = (AdvertisingProto) e.getUnfinishedMessage();
          throw e.unwrapIOException();
        } finally {
          if (parsedMessage != null) {
            mergeFrom(parsedMessage);
          }
        }
        return this;
      }
      /**
       * Same bit layout as the message's bitField0_; buildPartial copies only the set bits.
       */
      private int bitField0_;

      private int imageId_ ;
      /**
       * <code>optional uint32 imageId = 1;</code>
       */
      public boolean hasImageId() {
        return ((bitField0_ & 0x00000001) == 0x00000001);
      }
      /**
       * <code>optional uint32 imageId = 1;</code>
       */
      public int getImageId() {
        return imageId_;
      }
      /**
       * <code>optional uint32 imageId = 1;</code>
       */
      public Builder setImageId(int value) {
        bitField0_ |= 0x00000001;
        imageId_ = value;
        onChanged();
        return this;
      }
      /**
       * <code>optional uint32 imageId = 1;</code>
       */
      public Builder clearImageId() {
        bitField0_ = (bitField0_ & ~0x00000001);
        imageId_ = 0;
        onChanged();
        return this;
      }

      /**
       * Stores the enum as its raw number so the builder and the message hold the same form.
       */
      private int displayType_ = 0;
      /**
       * <code>optional .com.midador.lib.communication.proto.DisplayType displayType = 2;</code>
       */
      public boolean hasDisplayType() {
        return ((bitField0_ & 0x00000002) == 0x00000002);
      }
      /**
       * <code>optional .com.midador.lib.communication.proto.DisplayType displayType = 2;</code>
       */
      public CotteePbAdvertising.DisplayType getDisplayType() {
        CotteePbAdvertising.DisplayType result = CotteePbAdvertising.DisplayType.valueOf(displayType_);
        return result == null ? CotteePbAdvertising.DisplayType.SETTING_BACKGROUND : result;
      }
      /**
       * <code>optional .com.midador.lib.communication.proto.DisplayType displayType = 2;</code>
       */
      public Builder setDisplayType(CotteePbAdvertising.DisplayType value) {
        // Null is refused because the field stores the constant's number; clearDisplayType is the
        // way to unset it.
        if (value == null) {
          throw new NullPointerException();
        }
        bitField0_ |= 0x00000002;
        displayType_ = value.getNumber();
        onChanged();
        return this;
      }
      /**
       * <code>optional .com.midador.lib.communication.proto.DisplayType displayType = 2;</code>
       */
      public Builder clearDisplayType() {
        bitField0_ = (bitField0_ & ~0x00000002);
        displayType_ = 0;
        onChanged();
        return this;
      }

      /**
       * Holds a String after a String setter and a ByteString after a bytes setter or a merge; the
       * getters convert between the two on demand.
       */
      private Object ossFileName_ = "";
      /**
       * <code>optional string ossFileName = 3;</code>
       */
      public boolean hasOssFileName() {
        return ((bitField0_ & 0x00000004) == 0x00000004);
      }
      /**
       * <code>optional string ossFileName = 3;</code>
       */
      public String getOssFileName() {
        // Decodes stored bytes on demand and caches the String only when the bytes are valid
        // UTF-8, as the message's getter does.
        Object ref = ossFileName_;
        if (!(ref instanceof String)) {
          ByteString bs = (ByteString) ref;
          String s = bs.toStringUtf8();
          if (bs.isValidUtf8()) {
            ossFileName_ = s;
          }
          return s;
        } else {
          return (String) ref;
        }
      }
      /**
       * <code>optional string ossFileName = 3;</code>
       */
      public ByteString
          getOssFileNameBytes() {
        // Encodes a String once and keeps the resulting bytes in place of it.
        Object ref = ossFileName_;
        if (ref instanceof String) {
          ByteString b = 
              ByteString.copyFromUtf8(
                  (String) ref);
          ossFileName_ = b;
          return b;
        } else {
          return (ByteString) ref;
        }
      }
      /**
       * <code>optional string ossFileName = 3;</code>
       */
      public Builder setOssFileName(
          String value) {
        // A null String is refused with NullPointerException; an empty String is allowed and marks
        // the field present.
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000004;
        ossFileName_ = value;
        onChanged();
        return this;
      }
      /**
       * <code>optional string ossFileName = 3;</code>
       */
      public Builder clearOssFileName() {
        bitField0_ = (bitField0_ & ~0x00000004);
        // The reset value comes from the default instance's getter, which yields the empty String.
        ossFileName_ = getDefaultInstance().getOssFileName();
        onChanged();
        return this;
      }
      /**
       * <code>optional string ossFileName = 3;</code>
       */
      public Builder setOssFileNameBytes(
          ByteString value) {
        // Stores the bytes without UTF-8 validation; invalid bytes are written back as given, and
        // only the String getters show replacement characters.
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000004;
        ossFileName_ = value;
        onChanged();
        return this;
      }

      /**
       * Raw format number; 0, the initial value, reads back as JPG.
       */
      private int format_ = 0;
      /**
       * <code>optional .TransferModel.Imageformat format = 4;</code>
       */
      public boolean hasFormat() {
        return ((bitField0_ & 0x00000008) == 0x00000008);
      }
      /**
       * <code>optional .TransferModel.Imageformat format = 4;</code>
       */
      public CotteePbAdvertising.Imageformat getFormat() {
        CotteePbAdvertising.Imageformat result = CotteePbAdvertising.Imageformat.valueOf(format_);
        return result == null ? CotteePbAdvertising.Imageformat.JPG : result;
      }
      /**
       * <code>optional .TransferModel.Imageformat format = 4;</code>
       */
      public Builder setFormat(CotteePbAdvertising.Imageformat value) {
        // Null is refused; the constant's number is stored and the has-bit 0x08 set.
        if (value == null) {
          throw new NullPointerException();
        }
        bitField0_ |= 0x00000008;
        format_ = value.getNumber();
        onChanged();
        return this;
      }
      /**
       * <code>optional .TransferModel.Imageformat format = 4;</code>
       */
      public Builder clearFormat() {
        bitField0_ = (bitField0_ & ~0x00000008);
        format_ = 0;
        onChanged();
        return this;
      }

      /**
       * Holds a String or ByteString, like ossFileName_, and starts as the empty String.
       */
      private Object linkUri_ = "";
      /**
       * <code>optional string linkUri = 5;</code>
       */
      public boolean hasLinkUri() {
        return ((bitField0_ & 0x00000010) == 0x00000010);
      }
      /**
       * <code>optional string linkUri = 5;</code>
       */
      public String getLinkUri() {
        Object ref = linkUri_;
        if (!(ref instanceof String)) {
          ByteString bs = (ByteString) ref;
          String s = bs.toStringUtf8();
          if (bs.isValidUtf8()) {
            linkUri_ = s;
          }
          return s;
        } else {
          return (String) ref;
        }
      }
      /**
       * <code>optional string linkUri = 5;</code>
       */
      public ByteString
          getLinkUriBytes() {
        Object ref = linkUri_;
        if (ref instanceof String) {
          ByteString b = 
              ByteString.copyFromUtf8(
                  (String) ref);
          linkUri_ = b;
          return b;
        } else {
          return (ByteString) ref;
        }
      }
      /**
       * <code>optional string linkUri = 5;</code>
       */
      public Builder setLinkUri(
          String value) {
        // A null String is refused; the empty String is accepted and marks linkUri present.
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000010;
        linkUri_ = value;
        onChanged();
        return this;
      }
      /**
       * <code>optional string linkUri = 5;</code>
       */
      public Builder clearLinkUri() {
        bitField0_ = (bitField0_ & ~0x00000010);
        // Resets to the default instance's value, the empty String, and drops the has-bit.
        linkUri_ = getDefaultInstance().getLinkUri();
        onChanged();
        return this;
      }
      /**
       * <code>optional string linkUri = 5;</code>
       */
      public Builder setLinkUriBytes(
          ByteString value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000010;
        linkUri_ = value;
        onChanged();
        return this;
      }

      private long beginTime_ ;
      /**
       * <code>optional uint64 beginTime = 6;</code>
       */
      public boolean hasBeginTime() {
        return ((bitField0_ & 0x00000020) == 0x00000020);
      }
      /**
       * <code>optional uint64 beginTime = 6;</code>
       */
      public long getBeginTime() {
        return beginTime_;
      }
      /**
       * <code>optional uint64 beginTime = 6;</code>
       */
      public Builder setBeginTime(long value) {
        // Accepts any long. The wire form is unsigned, so a negative value is encoded as a large
        // uint64 number taking 10 bytes.
        bitField0_ |= 0x00000020;
        beginTime_ = value;
        onChanged();
        return this;
      }
      /**
       * <code>optional uint64 beginTime = 6;</code>
       */
      public Builder clearBeginTime() {
        bitField0_ = (bitField0_ & ~0x00000020);
        beginTime_ = 0L;
        onChanged();
        return this;
      }

      private long endTime_ ;
      /**
       * <code>optional uint64 endTime = 7;</code>
       */
      public boolean hasEndTime() {
        return ((bitField0_ & 0x00000040) == 0x00000040);
      }
      /**
       * <code>optional uint64 endTime = 7;</code>
       */
      public long getEndTime() {
        return endTime_;
      }
      /**
       * <code>optional uint64 endTime = 7;</code>
       */
      public Builder setEndTime(long value) {
        // Same rule as beginTime: any long is stored and encoded as an unsigned varint.
        bitField0_ |= 0x00000040;
        endTime_ = value;
        onChanged();
        return this;
      }
      /**
       * <code>optional uint64 endTime = 7;</code>
       */
      public Builder clearEndTime() {
        bitField0_ = (bitField0_ & ~0x00000040);
        endTime_ = 0L;
        onChanged();
        return this;
      }

      private int displayTime_ ;
      /**
       * <code>optional uint32 displayTime = 8;</code>
       */
      public boolean hasDisplayTime() {
        return ((bitField0_ & 0x00000080) == 0x00000080);
      }
      /**
       * <code>optional uint32 displayTime = 8;</code>
       */
      public int getDisplayTime() {
        return displayTime_;
      }
      /**
       * <code>optional uint32 displayTime = 8;</code>
       */
      public Builder setDisplayTime(int value) {
        // Any int is stored; negative values are encoded as uint32 numbers above 2147483647.
        bitField0_ |= 0x00000080;
        displayTime_ = value;
        onChanged();
        return this;
      }
      /**
       * <code>optional uint32 displayTime = 8;</code>
       */
      public Builder clearDisplayTime() {
        bitField0_ = (bitField0_ & ~0x00000080);
        displayTime_ = 0;
        onChanged();
        return this;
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
     * Shared empty instance with every field unset, used by getDefaultInstance and by the identity
     * checks in toBuilder and mergeFrom.
     */
    private static final AdvertisingProto DEFAULT_INSTANCE;
    static {
      DEFAULT_INSTANCE = new AdvertisingProto();
    }

    public static AdvertisingProto getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    /**
     * Creates a new message per parse through the private stream constructor; initialization
     * checks are added by the base parser's parseFrom methods.
     */
    @Deprecated public static final Parser<AdvertisingProto>
        PARSER = new AbstractParser<AdvertisingProto>() {
      @Override
      public AdvertisingProto parsePartialFrom(
          CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws InvalidProtocolBufferException {
        return new AdvertisingProto(input, extensionRegistry);
      }
    };

    public static Parser<AdvertisingProto> parser() {
      return PARSER;
    }

    @Override
    public Parser<AdvertisingProto> getParserForType() {
      return PARSER;
    }

    @Override
    public AdvertisingProto getDefaultInstanceForType() {
      return DEFAULT_INSTANCE;
    }

  }

  /**
   * Read-only view shared by GetAdvertisingA and its Builder. getSize and getSizeOrBuilder return
   * a default ImageSizeProto when size is absent, never null.
   */
  public interface GetAdvertisingAOrBuilder extends
      MessageOrBuilder {

    /**
     * <code>optional string advertisingVersion = 1;</code>
     */
    boolean hasAdvertisingVersion();
    /**
     * <code>optional string advertisingVersion = 1;</code>
     */
    String getAdvertisingVersion();
    /**
     * <code>optional string advertisingVersion = 1;</code>
     */
    ByteString
        getAdvertisingVersionBytes();

    /**
     * <code>optional .TransferModel.OsType osType = 2;</code>
     */
    boolean hasOsType();
    /**
     * <code>optional .TransferModel.OsType osType = 2;</code>
     */
    CotteePbEnum.OsType getOsType();

    /**
     * <code>optional string appVersion = 3;</code>
     */
    boolean hasAppVersion();
    /**
     * <code>optional string appVersion = 3;</code>
     */
    String getAppVersion();
    /**
     * <code>optional string appVersion = 3;</code>
     */
    ByteString
        getAppVersionBytes();

    /**
     * <code>optional .com.midador.lib.communication.proto.ImageSizeProto size = 4;</code>
     */
    boolean hasSize();
    /**
     * <code>optional .com.midador.lib.communication.proto.ImageSizeProto size = 4;</code>
     */
    CotteePbAdvertising.ImageSizeProto getSize();
    /**
     * <code>optional .com.midador.lib.communication.proto.ImageSizeProto size = 4;</code>
     */
    CotteePbAdvertising.ImageSizeProtoOrBuilder getSizeOrBuilder();
  }
  /**
   * Protobuf type {@code TransferModel.GetAdvertisingA}
   */
  public  static final class GetAdvertisingA extends
      GeneratedMessageV3 implements
      GetAdvertisingAOrBuilder {
    // Use GetAdvertisingA.newBuilder() to construct.
    private GetAdvertisingA(GeneratedMessageV3.Builder<?> builder) {
      super(builder);
    }
    /**
     * osType_ starts at raw 1, not 0. An absent osType therefore reads as valueOf(1), or ANDROID
     * if 1 has no constant, while hasOsType stays false.
     */
    private GetAdvertisingA() {
      advertisingVersion_ = "";
      osType_ = 1;
      appVersion_ = "";
    }

    @Override
    public final UnknownFieldSet
    getUnknownFields() {
      return this.unknownFields;
    }
    /**
     * Tag 10 is field 1 as bytes, 16 the osType number, 26 field 3 as bytes, and 34 the nested
     * size message; unrecognized tags go to the unknown fields.
     */
    private GetAdvertisingA(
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
            // Keeps advertisingVersion as raw bytes; decoding waits until the String getter is
            // called.
            case 10: {
              ByteString bs = input.readBytes();
              bitField0_ |= 0x00000001;
              advertisingVersion_ = bs;
              break;
            }
            case 16: {
              int rawValue = input.readEnum();
              // An OsType number without a constant is kept as unknown varint field 2, and osType_
              // keeps its previous value, raw 1 when no earlier valid osType was read.
              CotteePbEnum.OsType value = CotteePbEnum.OsType.valueOf(rawValue);
              if (value == null) {
                unknownFields.mergeVarintField(2, rawValue);
              } else {
                bitField0_ |= 0x00000002;
                osType_ = rawValue;
              }
              break;
            }
            case 26: {
              ByteString bs = input.readBytes();
              bitField0_ |= 0x00000004;
              appVersion_ = bs;
              break;
            }
            case 34: {
              // If size has already appeared in this input, the new occurrence is merged into the
              // earlier one instead of replacing it: {length 5} followed by {wight 3} gives
              // {length 5, wight 3}, while a second length replaces the first.
              CotteePbAdvertising.ImageSizeProto.Builder subBuilder = null;
              if (((bitField0_ & 0x00000008) == 0x00000008)) {
                subBuilder = size_.toBuilder();
              }
              // readMessage reads the length prefix and parses exactly that many bytes with
              // ImageSizeProto.PARSER, passing the same registry.
              size_ = input.readMessage(CotteePbAdvertising.ImageSizeProto.PARSER, extensionRegistry);
              if (subBuilder != null) {
                subBuilder.mergeFrom(size_);
                size_ = subBuilder.buildPartial();
              }
              bitField0_ |= 0x00000008;
              break;
            }
          }
        }
      } catch (InvalidProtocolBufferException e) {
        throw e.setUnfinishedMessage(this);
      } catch (java.io.IOException e) {
        throw new InvalidProtocolBufferException(
            e).setUnfinishedMessage(this);
      } finally {
        this.unknownFields = unknownFields.build();
        makeExtensionsImmutable();
      }
    }
    public static final Descriptors.Descriptor
        getDescriptor() {
      return CotteePbAdvertising.getAdvertisingADescriptor;
    }

    @Override
    protected FieldAccessorTable
        internalGetFieldAccessorTable() {
      return CotteePbAdvertising.getAdvertisingAFieldAccessorTable
          .ensureFieldAccessorsInitialized(
              GetAdvertisingA.class, Builder.class);
    }

    /**
     * Has-bits: 0x1 advertisingVersion, 0x2 osType, 0x4 appVersion, 0x8 size.
     */
    private int bitField0_;
    public static final int ADVERTISINGVERSION_FIELD_NUMBER = 1;
    private volatile Object advertisingVersion_;
    /**
     * <code>optional string advertisingVersion = 1;</code>
     */
    public boolean hasAdvertisingVersion() {
      return ((bitField0_ & 0x00000001) == 0x00000001);
    }
    /**
     * <code>optional string advertisingVersion = 1;</code>
     */
    public String getAdvertisingVersion() {
      Object ref = advertisingVersion_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        ByteString bs = 
            (ByteString) ref;
        String s = bs.toStringUtf8();
        if (bs.isValidUtf8()) {
          advertisingVersion_ = s;
        }
        return s;
      }
    }
    /**
     * <code>optional string advertisingVersion = 1;</code>
     */
    public ByteString
        getAdvertisingVersionBytes() {
      Object ref = advertisingVersion_;
      if (ref instanceof String) {
        ByteString b = 
            ByteString.copyFromUtf8(
                (String) ref);
        advertisingVersion_ = b;
        return b;
      } else {
        return (ByteString) ref;
      }
    }

    public static final int OSTYPE_FIELD_NUMBER = 2;
    private int osType_;
    /**
     * <code>optional .TransferModel.OsType osType = 2;</code>
     */
    public boolean hasOsType() {
      return ((bitField0_ & 0x00000002) == 0x00000002);
    }
    /**
     * <code>optional .TransferModel.OsType osType = 2;</code>
     */
    public CotteePbEnum.OsType getOsType() {
      // Maps the raw number to a constant and falls back to ANDROID when none matches.
      CotteePbEnum.OsType result = CotteePbEnum.OsType.valueOf(osType_);
      return result == null ? CotteePbEnum.OsType.ANDROID : result;
    }

    public static final int APPVERSION_FIELD_NUMBER = 3;
    private volatile Object appVersion_;
    /**
     * <code>optional string appVersion = 3;</code>
     */
    public boolean hasAppVersion() {
      return ((bitField0_ & 0x00000004) == 0x00000004);
    }
    /**
     * <code>optional string appVersion = 3;</code>
     */
    public String getAppVersion() {
      Object ref = appVersion_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        ByteString bs = 
            (ByteString) ref;
        String s = bs.toStringUtf8();
        if (bs.isValidUtf8()) {
          appVersion_ = s;
        }
        return s;
      }
    }
    /**
     * <code>optional string appVersion = 3;</code>
     */
    public ByteString
        getAppVersionBytes() {
      Object ref = appVersion_;
      if (ref instanceof String) {
        ByteString b = 
            ByteString.copyFromUtf8(
                (String) ref);
        appVersion_ = b;
        return b;
      } else {
        return (ByteString) ref;
      }
    }

    public static final int SIZE_FIELD_NUMBER = 4;
    private CotteePbAdvertising.ImageSizeProto size_;
    /**
     * <code>optional .com.midador.lib.communication.proto.ImageSizeProto size = 4;</code>
     */
    public boolean hasSize() {
      return ((bitField0_ & 0x00000008) == 0x00000008);
    }
    /**
     * <code>optional .com.midador.lib.communication.proto.ImageSizeProto size = 4;</code>
     */
    public CotteePbAdvertising.ImageSizeProto getSize() {
      // size_ is null until it is parsed or set through a builder, so absence returns the shared
      // default instance instead of null.
      return size_ == null ? CotteePbAdvertising.ImageSizeProto.getDefaultInstance() : size_;
    }
    /**
     * <code>optional .com.midador.lib.communication.proto.ImageSizeProto size = 4;</code>
     */
    public CotteePbAdvertising.ImageSizeProtoOrBuilder getSizeOrBuilder() {
      return size_ == null ? CotteePbAdvertising.ImageSizeProto.getDefaultInstance() : size_;
    }

    private byte memoizedIsInitialized = -1;
    @Override
    public final boolean isInitialized() {
      byte isInitialized = memoizedIsInitialized;
      if (isInitialized == 1) return true;
      if (isInitialized == 0) return false;

      memoizedIsInitialized = 1;
      return true;
    }

    @Override
    public void writeTo(CodedOutputStream output)
                        throws java.io.IOException {
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        GeneratedMessageV3.writeString(output, 1, advertisingVersion_);
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        output.writeEnum(2, osType_);
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        GeneratedMessageV3.writeString(output, 3, appVersion_);
      }
      if (((bitField0_ & 0x00000008) == 0x00000008)) {
        // Writes tag 34, the nested message's byte length, then its bytes; the nested size comes
        // from its own cached getSerializedSize.
        output.writeMessage(4, getSize());
      }
      unknownFields.writeTo(output);
    }

    @Override
    public int getSerializedSize() {
      int size = memoizedSize;
      if (size != -1) return size;

      size = 0;
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        size += GeneratedMessageV3.computeStringSize(1, advertisingVersion_);
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        size += CodedOutputStream
          .computeEnumSize(2, osType_);
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        size += GeneratedMessageV3.computeStringSize(3, appVersion_);
      }
      if (((bitField0_ & 0x00000008) == 0x00000008)) {
        // Example: a nested size of 3 bytes costs 1 tag byte, 1 length byte and 3 data bytes, 5 in
        // all.
        size += CodedOutputStream
          .computeMessageSize(4, getSize());
      }
      size += unknownFields.getSerializedSize();
      memoizedSize = size;
      return size;
    }

    /**
     * The nested size is compared with ImageSizeProto.equals, so presence rules apply inside it
     * too; osType compares raw numbers.
     */
    @Override
    public boolean equals(final Object obj) {
      if (obj == this) {
       return true;
      }
      if (!(obj instanceof GetAdvertisingA)) {
        return super.equals(obj);
      }
      GetAdvertisingA other = (GetAdvertisingA) obj;

      boolean result = true;
      result = result && (hasAdvertisingVersion() == other.hasAdvertisingVersion());
      if (hasAdvertisingVersion()) {
        result = result && getAdvertisingVersion()
            .equals(other.getAdvertisingVersion());
      }
      result = result && (hasOsType() == other.hasOsType());
      if (hasOsType()) {
        result = result && osType_ == other.osType_;
      }
      result = result && (hasAppVersion() == other.hasAppVersion());
      if (hasAppVersion()) {
        result = result && getAppVersion()
            .equals(other.getAppVersion());
      }
      result = result && (hasSize() == other.hasSize());
      if (hasSize()) {
        result = result && getSize()
            .equals(other.getSize());
      }
      result = result && unknownFields.equals(other.unknownFields);
      return result;
    }

    /**
     * Includes the nested message's own hash when size is present; like the other fields it is
     * skipped when absent.
     */
    @Override
    public int hashCode() {
      if (memoizedHashCode != 0) {
        return memoizedHashCode;
      }
      int hash = 41;
      hash = (19 * hash) + getDescriptor().hashCode();
      if (hasAdvertisingVersion()) {
        hash = (37 * hash) + ADVERTISINGVERSION_FIELD_NUMBER;
        hash = (53 * hash) + getAdvertisingVersion().hashCode();
      }
      if (hasOsType()) {
        hash = (37 * hash) + OSTYPE_FIELD_NUMBER;
        hash = (53 * hash) + osType_;
      }
      if (hasAppVersion()) {
        hash = (37 * hash) + APPVERSION_FIELD_NUMBER;
        hash = (53 * hash) + getAppVersion().hashCode();
      }
      if (hasSize()) {
        hash = (37 * hash) + SIZE_FIELD_NUMBER;
        hash = (53 * hash) + getSize().hashCode();
      }
      hash = (29 * hash) + unknownFields.hashCode();
      memoizedHashCode = hash;
      return hash;
    }

    /**
     * All parse overloads delegate to PARSER, and the checks added by parseFrom always pass for
     * this type.
     */
    public static GetAdvertisingA parseFrom(
        ByteBuffer data)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static GetAdvertisingA parseFrom(
        ByteBuffer data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static GetAdvertisingA parseFrom(
        ByteString data)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static GetAdvertisingA parseFrom(
        ByteString data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static GetAdvertisingA parseFrom(byte[] data)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static GetAdvertisingA parseFrom(
        byte[] data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static GetAdvertisingA parseFrom(java.io.InputStream input)
        throws java.io.IOException {
      return GeneratedMessageV3
          .parseWithIOException(PARSER, input);
    }
    public static GetAdvertisingA parseFrom(
        java.io.InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return GeneratedMessageV3
          .parseWithIOException(PARSER, input, extensionRegistry);
    }
    public static GetAdvertisingA parseDelimitedFrom(java.io.InputStream input)
        throws java.io.IOException {
      return GeneratedMessageV3
          .parseDelimitedWithIOException(PARSER, input);
    }
    public static GetAdvertisingA parseDelimitedFrom(
        java.io.InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return GeneratedMessageV3
          .parseDelimitedWithIOException(PARSER, input, extensionRegistry);
    }
    public static GetAdvertisingA parseFrom(
        CodedInputStream input)
        throws java.io.IOException {
      return GeneratedMessageV3
          .parseWithIOException(PARSER, input);
    }
    public static GetAdvertisingA parseFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return GeneratedMessageV3
          .parseWithIOException(PARSER, input, extensionRegistry);
    }

    @Override
    public Builder newBuilderForType() { return newBuilder(); }
    /**
     * Returns an empty builder with osType at raw 1 and no fields present.
     */
    public static Builder newBuilder() {
      return DEFAULT_INSTANCE.toBuilder();
    }
    public static Builder newBuilder(GetAdvertisingA prototype) {
      return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }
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
     * Protobuf type {@code TransferModel.GetAdvertisingA}
     */
    public static final class Builder extends
        GeneratedMessageV3.Builder<Builder> implements
        GetAdvertisingAOrBuilder {
      public static final Descriptors.Descriptor
          getDescriptor() {
        return CotteePbAdvertising.getAdvertisingADescriptor;
      }

      @Override
      protected FieldAccessorTable
          internalGetFieldAccessorTable() {
        return CotteePbAdvertising.getAdvertisingAFieldAccessorTable
            .ensureFieldAccessorsInitialized(
                GetAdvertisingA.class, Builder.class);
      }

      // Construct using com.midador.lib.communication.proto.CotteePbAdvertising.GetAdvertisingA.newBuilder()
      private Builder() {
        maybeForceBuilderInitialization();
      }

      private Builder(
          BuilderParent parent) {
        super(parent);
        maybeForceBuilderInitialization();
      }
      /**
       * When the runtime flag is set, the size field builder is created eagerly so every size edit
       * goes through it.
       */
      private void maybeForceBuilderInitialization() {
        if (com.google.protobuf.GeneratedMessageV3
                .alwaysUseFieldBuilders) {
          getSizeFieldBuilder();
        }
      }
      @Override
      public Builder clear() {
        // Clears through sizeBuilder_ when one exists, because size_ is null while the field
        // builder owns the value; osType goes back to raw 1, the same default as the message.
        super.clear();
        advertisingVersion_ = "";
        bitField0_ = (bitField0_ & ~0x00000001);
        osType_ = 1;
        bitField0_ = (bitField0_ & ~0x00000002);
        appVersion_ = "";
        bitField0_ = (bitField0_ & ~0x00000004);
        if (sizeBuilder_ == null) {
          size_ = null;
        } else {
          sizeBuilder_.clear();
        }
        bitField0_ = (bitField0_ & ~0x00000008);
        return this;
      }

      @Override
      public Descriptors.Descriptor
          getDescriptorForType() {
        return CotteePbAdvertising.getAdvertisingADescriptor;
      }

      @Override
      public GetAdvertisingA getDefaultInstanceForType() {
        return GetAdvertisingA.getDefaultInstance();
      }

      @Override
      public GetAdvertisingA build() {
        GetAdvertisingA result = buildPartial();
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return result;
      }

      @Override
      public GetAdvertisingA buildPartial() {
        // size_ is copied whether or not its has-bit is set, and may be null when it was never
        // set; the message's getSize then substitutes the default instance.
        GetAdvertisingA result = new GetAdvertisingA(this);
        int from_bitField0_ = bitField0_;
        int to_bitField0_ = 0;
        if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
          to_bitField0_ |= 0x00000001;
        }
        result.advertisingVersion_ = advertisingVersion_;
        if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
          to_bitField0_ |= 0x00000002;
        }
        result.osType_ = osType_;
        if (((from_bitField0_ & 0x00000004) == 0x00000004)) {
          to_bitField0_ |= 0x00000004;
        }
        result.appVersion_ = appVersion_;
        if (((from_bitField0_ & 0x00000008) == 0x00000008)) {
          to_bitField0_ |= 0x00000008;
        }
        // When a field builder owns the nested value, its build() produces the message to store.
        if (sizeBuilder_ == null) {
          result.size_ = size_;
        } else {
          result.size_ = sizeBuilder_.build();
        }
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
      @Override
      public Builder mergeFrom(Message other) {
        if (other instanceof GetAdvertisingA) {
          return mergeFrom((GetAdvertisingA)other);
        } else {
          super.mergeFrom(other);
          return this;
        }
      }

      /**
       * String fields copy other's stored object as it is, and size is merged through mergeSize,
       * following the same field-wise rule as the parser.
       */
      public Builder mergeFrom(GetAdvertisingA other) {
        if (other == GetAdvertisingA.getDefaultInstance()) return this;
        if (other.hasAdvertisingVersion()) {
          bitField0_ |= 0x00000001;
          advertisingVersion_ = other.advertisingVersion_;
          onChanged();
        }
        if (other.hasOsType()) {
          setOsType(other.getOsType());
        }
        if (other.hasAppVersion()) {
          bitField0_ |= 0x00000004;
          appVersion_ = other.appVersion_;
          onChanged();
        }
        // getSize never returns null, and hasSize has already confirmed presence, so mergeSize
        // receives a real value.
        if (other.hasSize()) {
          mergeSize(other.getSize());
        }
        this.mergeUnknownFields(other.unknownFields);
        onChanged();
        return this;
      }

      @Override
      public final boolean isInitialized() {
        return true;
      }

      /**
       * On a parse error, whatever was read before the failure is merged before the exception
       * propagates.
       */
      @Override
      public Builder mergeFrom(
          CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws java.io.IOException {
        GetAdvertisingA parsedMessage = null;
        try {
          parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
        } catch (InvalidProtocolBufferException e) {
          parsedMessage = (GetAdvertisingA) e.getUnfinishedMessage();
          throw e.unwrapIOException();
        } finally {
          if (parsedMessage != null) {
            mergeFrom(parsedMessage);
          }
        }
        return this;
      }
      /**
       * Same layout as the message's has-bits: 0x1, 0x2, 0x4 and 0x8 in field order.
       */
      private int bitField0_;

      private Object advertisingVersion_ = "";
      /**
       * <code>optional string advertisingVersion = 1;</code>
       */
      public boolean hasAdvertisingVersion() {
        return ((bitField0_ & 0x00000001) == 0x00000001);
      }
      /**
       * <code>optional string advertisingVersion = 1;</code>
       */
      public String getAdvertisingVersion() {
        Object ref = advertisingVersion_;
        if (!(ref instanceof String)) {
          ByteString bs = (ByteString) ref;
          String s = bs.toStringUtf8();
          if (bs.isValidUtf8()) {
            advertisingVersion_ = s;
          }
          return s;
        } else {
          return (String) ref;
        }
      }
      /**
       * <code>optional string advertisingVersion = 1;</code>
       */
      public ByteString
          getAdvertisingVersionBytes() {
        Object ref = advertisingVersion_;
        if (ref instanceof String) {
          ByteString b = 
              ByteString.copyFromUtf8(
                  (String) ref);
          advertisingVersion_ = b;
          return b;
        } else {
          return (ByteString) ref;
        }
      }
      /**
       * <code>optional string advertisingVersion = 1;</code>
       */
      public Builder setAdvertisingVersion(
          String value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000001;
        advertisingVersion_ = value;
        onChanged();
        return this;
      }
      /**
       * <code>optional string advertisingVersion = 1;</code>
       */
      public Builder clearAdvertisingVersion() {
        bitField0_ = (bitField0_ & ~0x00000001);
        advertisingVersion_ = getDefaultInstance().getAdvertisingVersion();
        onChanged();
        return this;
      }
      /**
       * <code>optional string advertisingVersion = 1;</code>
       */
      public Builder setAdvertisingVersionBytes(
          ByteString value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000001;
        advertisingVersion_ = value;
        onChanged();
        return this;
      }

      /**
       * Starts at raw 1 to match the message's default, so an untouched builder builds the same
       * osType value.
       */
      private int osType_ = 1;
      /**
       * <code>optional .TransferModel.OsType osType = 2;</code>
       */
      public boolean hasOsType() {
        return ((bitField0_ & 0x00000002) == 0x00000002);
      }
      /**
       * <code>optional .TransferModel.OsType osType = 2;</code>
       */
      public CotteePbEnum.OsType getOsType() {
        CotteePbEnum.OsType result = CotteePbEnum.OsType.valueOf(osType_);
        return result == null ? CotteePbEnum.OsType.ANDROID : result;
      }
      /**
       * <code>optional .TransferModel.OsType osType = 2;</code>
       */
      public Builder setOsType(CotteePbEnum.OsType value) {
        if (value == null) {
          throw new NullPointerException();
        }
        bitField0_ |= 0x00000002;
        osType_ = value.getNumber();
        onChanged();
        return this;
      }
      /**
       * <code>optional .TransferModel.OsType osType = 2;</code>
       */
      public Builder clearOsType() {
        bitField0_ = (bitField0_ & ~0x00000002);
        // Resets to raw 1 rather than 0, keeping the builder consistent with the message default.
        osType_ = 1;
        onChanged();
        return this;
      }

      private Object appVersion_ = "";
      /**
       * <code>optional string appVersion = 3;</code>
       */
      public boolean hasAppVersion() {
        return ((bitField0_ & 0x00000004) == 0x00000004);
      }
      /**
       * <code>optional string appVersion = 3;</code>
       */
      public String getAppVersion() {
        Object ref = appVersion_;
        if (!(ref instanceof String)) {
          ByteString bs = (ByteString) ref;
          String s = bs.toStringUtf8();
          if (bs.isValidUtf8()) {
            appVersion_ = s;
          }
          return s;
        } else {
          return (String) ref;
        }
      }
      /**
       * <code>optional string appVersion = 3;</code>
       */
      public ByteString
          getAppVersionBytes() {
        Object ref = appVersion_;
        if (ref instanceof String) {
          ByteString b = 
              ByteString.copyFromUtf8(
                  (String) ref);
          appVersion_ = b;
          return b;
        } else {
          return (ByteString) ref;
        }
      }
      /**
       * <code>optional string appVersion = 3;</code>
       */
      public Builder setAppVersion(
          String value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000004;
        appVersion_ = value;
        onChanged();
        return this;
      }
      /**
       * <code>optional string appVersion = 3;</code>
       */
      public Builder clearAppVersion() {
        bitField0_ = (bitField0_ & ~0x00000004);
        appVersion_ = getDefaultInstance().getAppVersion();
        onChanged();
        return this;
      }
      /**
       * <code>optional string appVersion = 3;</code>
       */
      public Builder setAppVersionBytes(
          ByteString value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000004;
        appVersion_ = value;
        onChanged();
        return this;
      }

      /**
       * Exactly one of size_ and sizeBuilder_ holds the value: size_ until getSizeFieldBuilder is
       * first called, then sizeBuilder_, after which size_ stays null.
       */
      private CotteePbAdvertising.ImageSizeProto size_ = null;
      private com.google.protobuf.SingleFieldBuilderV3<
          CotteePbAdvertising.ImageSizeProto, CotteePbAdvertising.ImageSizeProto.Builder, CotteePbAdvertising.ImageSizeProtoOrBuilder> sizeBuilder_;
      /**
       * <code>optional .com.midador.lib.communication.proto.ImageSizeProto size = 4;</code>
       */
      public boolean hasSize() {
        return ((bitField0_ & 0x00000008) == 0x00000008);
      }
      /**
       * <code>optional .com.midador.lib.communication.proto.ImageSizeProto size = 4;</code>
       */
      public CotteePbAdvertising.ImageSizeProto getSize() {
        // Reads from whichever holder owns the value and substitutes the default instance when
        // nothing is set.
        if (sizeBuilder_ == null) {
          return size_ == null ? CotteePbAdvertising.ImageSizeProto.getDefaultInstance() : size_;
        } else {
          return sizeBuilder_.getMessage();
        }
      }
      /**
       * <code>optional .com.midador.lib.communication.proto.ImageSizeProto size = 4;</code>
       */
      public Builder setSize(CotteePbAdvertising.ImageSizeProto value) {
        // On the direct path null is refused here; with a field builder the value goes to
        // setMessage. Either way the has-bit 0x8 is set.
        if (sizeBuilder_ == null) {
          if (value == null) {
            throw new NullPointerException();
          }
          size_ = value;
          onChanged();
        } else {
          sizeBuilder_.setMessage(value);
        }
        bitField0_ |= 0x00000008;
        return this;
      }
      /**
       * <code>optional .com.midador.lib.communication.proto.ImageSizeProto size = 4;</code>
       */
      public Builder setSize(
          CotteePbAdvertising.ImageSizeProto.Builder builderForValue) {
        // Builds the given builder at once, so later edits to builderForValue do not reach this
        // field. ImageSizeProto's build never throws, since its isInitialized is always true.
        if (sizeBuilder_ == null) {
          size_ = builderForValue.build();
          onChanged();
        } else {
          sizeBuilder_.setMessage(builderForValue.build());
        }
        bitField0_ |= 0x00000008;
        return this;
      }
      /**
       * <code>optional .com.midador.lib.communication.proto.ImageSizeProto size = 4;</code>
       */
      public Builder mergeSize(CotteePbAdvertising.ImageSizeProto value) {
        // Merges field by field only when a present, non-null, non-default value already exists;
        // otherwise the incoming object is stored as it is. Example: current {length 5} merged
        // with {length 8, wight 2} gives {length 8, wight 2}.
        if (sizeBuilder_ == null) {
          if (((bitField0_ & 0x00000008) == 0x00000008) &&
              size_ != null &&
              size_ != CotteePbAdvertising.ImageSizeProto.getDefaultInstance()) {
            size_ =
              CotteePbAdvertising.ImageSizeProto.newBuilder(size_).mergeFrom(value).buildPartial();
          } else {
            size_ = value;
          }
          onChanged();
        } else {
          sizeBuilder_.mergeFrom(value);
        }
        bitField0_ |= 0x00000008;
        return this;
      }
      /**
       * <code>optional .com.midador.lib.communication.proto.ImageSizeProto size = 4;</code>
       */
      public Builder clearSize() {
        // Drops the value or clears the field builder, then removes the has-bit, so the next build
        // omits size.
        if (sizeBuilder_ == null) {
          size_ = null;
          onChanged();
        } else {
          sizeBuilder_.clear();
        }
        bitField0_ = (bitField0_ & ~0x00000008);
        return this;
      }
      /**
       * <code>optional .com.midador.lib.communication.proto.ImageSizeProto size = 4;</code>
       */
      public CotteePbAdvertising.ImageSizeProto.Builder getSizeBuilder() {
        // Marks size present before handing out a nested builder, so even an untouched nested
        // builder makes hasSize true and writes an empty size, 2 bytes: tag 34 and length 0.
        bitField0_ |= 0x00000008;
        onChanged();
        return getSizeFieldBuilder().getBuilder();
      }
      /**
       * <code>optional .com.midador.lib.communication.proto.ImageSizeProto size = 4;</code>
       */
      public CotteePbAdvertising.ImageSizeProtoOrBuilder getSizeOrBuilder() {
        // Returns a live view from the field builder when one exists, otherwise the stored message
        // or the default.
        if (sizeBuilder_ != null) {
          return sizeBuilder_.getMessageOrBuilder();
        } else {
          return size_ == null ?
              CotteePbAdvertising.ImageSizeProto.getDefaultInstance() : size_;
        }
      }
      /**
       * <code>optional .com.midador.lib.communication.proto.ImageSizeProto size = 4;</code>
       */
      private com.google.protobuf.SingleFieldBuilderV3<
          CotteePbAdvertising.ImageSizeProto, CotteePbAdvertising.ImageSizeProto.Builder, CotteePbAdvertising.ImageSizeProtoOrBuilder> 
          getSizeFieldBuilder() {
        // Created on first need from the current value, with this builder as parent for change
        // notices and its clean state passed in; size_ is then nulled so the field builder is the
        // single owner.
        if (sizeBuilder_ == null) {
          sizeBuilder_ = new com.google.protobuf.SingleFieldBuilderV3<
              CotteePbAdvertising.ImageSizeProto, CotteePbAdvertising.ImageSizeProto.Builder, CotteePbAdvertising.ImageSizeProtoOrBuilder>(
                  getSize(),
                  getParentForChildren(),
                  isClean());
          size_ = null;
        }
        return sizeBuilder_;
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

    private static final GetAdvertisingA DEFAULT_INSTANCE;
    static {
      DEFAULT_INSTANCE = new GetAdvertisingA();
    }

    public static GetAdvertisingA getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    @Deprecated public static final Parser<GetAdvertisingA>
        PARSER = new AbstractParser<GetAdvertisingA>() {
      @Override
      public GetAdvertisingA parsePartialFrom(
          CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws InvalidProtocolBufferException {
        return new GetAdvertisingA(input, extensionRegistry);
      }
    };

    public static Parser<GetAdvertisingA> parser() {
      return PARSER;
    }

    @Override
    public Parser<GetAdvertisingA> getParserForType() {
      return PARSER;
    }

    @Override
    public GetAdvertisingA getDefaultInstanceForType() {
      return DEFAULT_INSTANCE;
    }

  }

  /**
   * Read-only view shared by GetAdvertisingR and its Builder. The list accessors expose
   * advertisingList, which has no has method; presence is its element count.
   */
  public interface GetAdvertisingROrBuilder extends
      MessageOrBuilder {

    /**
     * <code>optional .TransferModel.RMessage rMessage = 1;</code>
     */
    boolean hasRMessage();
    /**
     * <code>optional .TransferModel.RMessage rMessage = 1;</code>
     */
    CotteePbBaseDefine.RMessage getRMessage();
    /**
     * <code>optional .TransferModel.RMessage rMessage = 1;</code>
     */
    CotteePbBaseDefine.RMessageOrBuilder getRMessageOrBuilder();

    /**
     * <code>optional string latestVersion = 2;</code>
     */
    boolean hasLatestVersion();
    /**
     * <code>optional string latestVersion = 2;</code>
     */
    String getLatestVersion();
    /**
     * <code>optional string latestVersion = 2;</code>
     */
    ByteString
        getLatestVersionBytes();

    /**
     * <code>repeated .TransferModel.AdvertisingProto advertisingList = 3;</code>
     */
    List<AdvertisingProto>
        getAdvertisingListList();
    /**
     * <code>repeated .TransferModel.AdvertisingProto advertisingList = 3;</code>
     */
    AdvertisingProto getAdvertisingList(int index);
    /**
     * <code>repeated .TransferModel.AdvertisingProto advertisingList = 3;</code>
     */
    int getAdvertisingListCount();
    /**
     * <code>repeated .TransferModel.AdvertisingProto advertisingList = 3;</code>
     */
    List<? extends AdvertisingProtoOrBuilder>
        getAdvertisingListOrBuilderList();
    /**
     * <code>repeated .TransferModel.AdvertisingProto advertisingList = 3;</code>
     */
    AdvertisingProtoOrBuilder getAdvertisingListOrBuilder(
        int index);
  }
  /**
   * Protobuf type {@code TransferModel.GetAdvertisingR}
   */
  public  static final class GetAdvertisingR extends
      GeneratedMessageV3 implements
      GetAdvertisingROrBuilder {
    // Use GetAdvertisingR.newBuilder() to construct.
    private GetAdvertisingR(GeneratedMessageV3.Builder<?> builder) {
      super(builder);
    }
    /**
     * The list starts as the shared immutable empty list, and latestVersion as the empty String.
     */
    private GetAdvertisingR() {
      latestVersion_ = "";
      advertisingList_ = Collections.emptyList();
    }

    @Override
    public final UnknownFieldSet
    getUnknownFields() {
      return this.unknownFields;
    }
    /**
     * Tag 10 is the nested RMessage, 18 latestVersion as bytes, and 26 one AdvertisingProto list
     * element; unrecognized tags are kept as unknown fields.
     */
    private GetAdvertisingR(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      this();
      if (extensionRegistry == null) {
        throw new NullPointerException();
      }
      // Local to this parse; bit 0x4 records that advertisingList_ has been replaced by a private
      // ArrayList, so the shared empty list is never appended to.
      int mutable_bitField0_ = 0;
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
            // A second rMessage in the same input is merged into the first one, using RMessage's
            // builder, instead of replacing it.
            case 10: {
              CotteePbBaseDefine.RMessage.Builder subBuilder = null;
              if (((bitField0_ & 0x00000001) == 0x00000001)) {
                subBuilder = rMessage_.toBuilder();
              }
              rMessage_ = input.readMessage(CotteePbBaseDefine.RMessage.PARSER, extensionRegistry);
              if (subBuilder != null) {
                subBuilder.mergeFrom(rMessage_);
                rMessage_ = subBuilder.buildPartial();
              }
              bitField0_ |= 0x00000001;
              break;
            }
            case 18: {
              ByteString bs = input.readBytes();
              bitField0_ |= 0x00000002;
              latestVersion_ = bs;
              break;
            }
            case 26: {
              // The first element allocates the ArrayList; later ones append in input order, so
              // three tag-26 records yield a list of three in that order.
              if (!((mutable_bitField0_ & 0x00000004) == 0x00000004)) {
                advertisingList_ = new ArrayList<AdvertisingProto>();
                mutable_bitField0_ |= 0x00000004;
              }
              advertisingList_.add(
                  input.readMessage(AdvertisingProto.PARSER, extensionRegistry));
              break;
            }
          }
        }
      } catch (InvalidProtocolBufferException e) {
        throw e.setUnfinishedMessage(this);
      } catch (java.io.IOException e) {
        throw new InvalidProtocolBufferException(
            e).setUnfinishedMessage(this);
      } finally {
        // Wraps the list read-only once parsing ends, on success or failure, so the message's list
        // cannot be changed through its getters.
        if (((mutable_bitField0_ & 0x00000004) == 0x00000004)) {
          advertisingList_ = Collections.unmodifiableList(advertisingList_);
        }
        this.unknownFields = unknownFields.build();
        makeExtensionsImmutable();
      }
    }
    public static final Descriptors.Descriptor
        getDescriptor() {
      return CotteePbAdvertising.getAdvertisingRDescriptor;
    }

    @Override
    protected FieldAccessorTable
        internalGetFieldAccessorTable() {
      return CotteePbAdvertising.getAdvertisingRFieldAccessorTable
          .ensureFieldAccessorsInitialized(
              GetAdvertisingR.class, Builder.class);
    }

    /**
     * Has-bits: 0x1 rMessage and 0x2 latestVersion. The list has no has-bit; an empty list counts
     * as absent.
     */
    private int bitField0_;
    public static final int RMESSAGE_FIELD_NUMBER = 1;
    private CotteePbBaseDefine.RMessage rMessage_;
    /**
     * <code>optional .TransferModel.RMessage rMessage = 1;</code>
     */
    public boolean hasRMessage() {
      return ((bitField0_ & 0x00000001) == 0x00000001);
    }
    /**
     * <code>optional .TransferModel.RMessage rMessage = 1;</code>
     */
    public CotteePbBaseDefine.RMessage getRMessage() {
      return rMessage_ == null ? CotteePbBaseDefine.RMessage.getDefaultInstance() : rMessage_;
    }
    /**
     * <code>optional .TransferModel.RMessage rMessage = 1;</code>
     */
    public CotteePbBaseDefine.RMessageOrBuilder getRMessageOrBuilder() {
      return rMessage_ == null ? CotteePbBaseDefine.RMessage.getDefaultInstance() : rMessage_;
    }

    public static final int LATESTVERSION_FIELD_NUMBER = 2;
    private volatile Object latestVersion_;
    /**
     * <code>optional string latestVersion = 2;</code>
     */
    public boolean hasLatestVersion() {
      return ((bitField0_ & 0x00000002) == 0x00000002);
    }
    /**
     * <code>optional string latestVersion = 2;</code>
     */
    public String getLatestVersion() {
      Object ref = latestVersion_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        ByteString bs = 
            (ByteString) ref;
        String s = bs.toStringUtf8();
        if (bs.isValidUtf8()) {
          latestVersion_ = s;
        }
        return s;
      }
    }
    /**
     * <code>optional string latestVersion = 2;</code>
     */
    public ByteString
        getLatestVersionBytes() {
      Object ref = latestVersion_;
      if (ref instanceof String) {
        ByteString b = 
            ByteString.copyFromUtf8(
                (String) ref);
        latestVersion_ = b;
        return b;
      } else {
        return (ByteString) ref;
      }
    }

    public static final int ADVERTISINGLIST_FIELD_NUMBER = 3;
    private List<AdvertisingProto> advertisingList_;
    /**
     * <code>repeated .TransferModel.AdvertisingProto advertisingList = 3;</code>
     */
    public List<AdvertisingProto> getAdvertisingListList() {
      // Returns the stored list itself, which is either the shared empty list or a read-only
      // wrapper.
      return advertisingList_;
    }
    /**
     * <code>repeated .TransferModel.AdvertisingProto advertisingList = 3;</code>
     */
    public List<? extends AdvertisingProtoOrBuilder>
        getAdvertisingListOrBuilderList() {
      return advertisingList_;
    }
    /**
     * <code>repeated .TransferModel.AdvertisingProto advertisingList = 3;</code>
     */
    public int getAdvertisingListCount() {
      return advertisingList_.size();
    }
    /**
     * <code>repeated .TransferModel.AdvertisingProto advertisingList = 3;</code>
     */
    public AdvertisingProto getAdvertisingList(int index) {
      // Throws IndexOutOfBoundsException for an index outside 0 to getAdvertisingListCount() - 1,
      // as List.get does.
      return advertisingList_.get(index);
    }
    /**
     * <code>repeated .TransferModel.AdvertisingProto advertisingList = 3;</code>
     */
    public AdvertisingProtoOrBuilder getAdvertisingListOrBuilder(
        int index) {
      return advertisingList_.get(index);
    }

    private byte memoizedIsInitialized = -1;
    @Override
    public final boolean isInitialized() {
      byte isInitialized = memoizedIsInitialized;
      if (isInitialized == 1) return true;
      if (isInitialized == 0) return false;

      memoizedIsInitialized = 1;
      return true;
    }

    @Override
    public void writeTo(CodedOutputStream output)
                        throws java.io.IOException {
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        output.writeMessage(1, getRMessage());
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        GeneratedMessageV3.writeString(output, 2, latestVersion_);
      }
      // Each element is written as its own field-3 record, in list order; an empty list writes
      // nothing.
      for (int i = 0; i < advertisingList_.size(); i++) {
        output.writeMessage(3, advertisingList_.get(i));
      }
      unknownFields.writeTo(output);
    }

    @Override
    public int getSerializedSize() {
      int size = memoizedSize;
      if (size != -1) return size;

      size = 0;
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        size += CodedOutputStream
          .computeMessageSize(1, getRMessage());
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        size += GeneratedMessageV3.computeStringSize(2, latestVersion_);
      }
      // Adds one tag, one length prefix and the element's bytes for each entry; an element of 10
      // bytes adds 12.
      for (int i = 0; i < advertisingList_.size(); i++) {
        size += CodedOutputStream
          .computeMessageSize(3, advertisingList_.get(i));
      }
      size += unknownFields.getSerializedSize();
      memoizedSize = size;
      return size;
    }

    @Override
    public boolean equals(final Object obj) {
      if (obj == this) {
       return true;
      }
      if (!(obj instanceof GetAdvertisingR)) {
        return super.equals(obj);
      }
      GetAdvertisingR other = (GetAdvertisingR) obj;

      boolean result = true;
      result = result && (hasRMessage() == other.hasRMessage());
      if (hasRMessage()) {
        result = result && getRMessage()
            .equals(other.getRMessage());
      }
      result = result && (hasLatestVersion() == other.hasLatestVersion());
      if (hasLatestVersion()) {
        result = result && getLatestVersion()
            .equals(other.getLatestVersion());
      }
      // List equality is element by element and depends on order, so [a, b] and [b, a] differ.
      result = result && getAdvertisingListList()
          .equals(other.getAdvertisingListList());
      result = result && unknownFields.equals(other.unknownFields);
      return result;
    }

    @Override
    public int hashCode() {
      if (memoizedHashCode != 0) {
        return memoizedHashCode;
      }
      int hash = 41;
      hash = (19 * hash) + getDescriptor().hashCode();
      if (hasRMessage()) {
        hash = (37 * hash) + RMESSAGE_FIELD_NUMBER;
        hash = (53 * hash) + getRMessage().hashCode();
      }
      if (hasLatestVersion()) {
        hash = (37 * hash) + LATESTVERSION_FIELD_NUMBER;
        hash = (53 * hash) + getLatestVersion().hashCode();
      }
      // The list contributes to the hash only when non-empty, so an empty list hashes the same as
      // no list, matching equals.
      if (getAdvertisingListCount() > 0) {
        hash = (37 * hash) + ADVERTISINGLIST_FIELD_NUMBER;
        hash = (53 * hash) + getAdvertisingListList().hashCode();
      }
      hash = (29 * hash) + unknownFields.hashCode();
      memoizedHashCode = hash;
      return hash;
    }

    public static GetAdvertisingR parseFrom(
        ByteBuffer data)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static GetAdvertisingR parseFrom(
        ByteBuffer data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static GetAdvertisingR parseFrom(
        ByteString data)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static GetAdvertisingR parseFrom(
        ByteString data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static GetAdvertisingR parseFrom(byte[] data)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static GetAdvertisingR parseFrom(
        byte[] data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static GetAdvertisingR parseFrom(java.io.InputStream input)
        throws java.io.IOException {
      return GeneratedMessageV3
          .parseWithIOException(PARSER, input);
    }
    public static GetAdvertisingR parseFrom(
        java.io.InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return GeneratedMessageV3
          .parseWithIOException(PARSER, input, extensionRegistry);
    }
    public static GetAdvertisingR parseDelimitedFrom(java.io.InputStream input)
        throws java.io.IOException {
      return GeneratedMessageV3
          .parseDelimitedWithIOException(PARSER, input);
    }
    public static GetAdvertisingR parseDelimitedFrom(
        java.io.InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return GeneratedMessageV3
          .parseDelimitedWithIOException(PARSER, input, extensionRegistry);
    }
    public static GetAdvertisingR parseFrom(
        CodedInputStream input)
        throws java.io.IOException {
      return GeneratedMessageV3
          .parseWithIOException(PARSER, input);
    }
    public static GetAdvertisingR parseFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return GeneratedMessageV3
          .parseWithIOException(PARSER, input, extensionRegistry);
    }

    @Override
    public Builder newBuilderForType() { return newBuilder(); }
    public static Builder newBuilder() {
      return DEFAULT_INSTANCE.toBuilder();
    }
    public static Builder newBuilder(GetAdvertisingR prototype) {
      return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }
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
     * Protobuf type {@code TransferModel.GetAdvertisingR}
     */
    public static final class Builder extends
        GeneratedMessageV3.Builder<Builder> implements
        GetAdvertisingROrBuilder {
      public static final Descriptors.Descriptor
          getDescriptor() {
        return CotteePbAdvertising.getAdvertisingRDescriptor;
      }

      @Override
      protected FieldAccessorTable
          internalGetFieldAccessorTable() {
        return CotteePbAdvertising.getAdvertisingRFieldAccessorTable
            .ensureFieldAccessorsInitialized(
                GetAdvertisingR.class, Builder.class);
      }

      // Construct using com.midador.lib.communication.proto.CotteePbAdvertising.GetAdvertisingR.newBuilder()
      private Builder() {
        maybeForceBuilderInitialization();
      }

      private Builder(
          BuilderParent parent) {
        super(parent);
        maybeForceBuilderInitialization();
      }
      /**
       * When the runtime flag is set, both nested field builders are created eagerly so all edits
       * to them go through builders.
       */
      private void maybeForceBuilderInitialization() {
        if (com.google.protobuf.GeneratedMessageV3
                .alwaysUseFieldBuilders) {
          getRMessageFieldBuilder();
          getAdvertisingListFieldBuilder();
        }
      }
      @Override
      public Builder clear() {
        // On the plain-list path, the list returns to the shared empty list and bit 0x4 is
        // dropped. With a field builder, the builder is cleared instead.
        super.clear();
        if (rMessageBuilder_ == null) {
          rMessage_ = null;
        } else {
          rMessageBuilder_.clear();
        }
        bitField0_ = (bitField0_ & ~0x00000001);
        latestVersion_ = "";
        bitField0_ = (bitField0_ & ~0x00000002);
        if (advertisingListBuilder_ == null) {
          advertisingList_ = Collections.emptyList();
          bitField0_ = (bitField0_ & ~0x00000004);
        } else {
          advertisingListBuilder_.clear();
        }
        return this;
      }

      @Override
      public Descriptors.Descriptor
          getDescriptorForType() {
        return CotteePbAdvertising.getAdvertisingRDescriptor;
      }

      @Override
      public GetAdvertisingR getDefaultInstanceForType() {
        return GetAdvertisingR.getDefaultInstance();
      }

      @Override
      public GetAdvertisingR build() {
        GetAdvertisingR result = buildPartial();
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return result;
      }

      @Override
      public GetAdvertisingR buildPartial() {
        // Nested values and the list are taken from their field builders when those exist,
        // otherwise from the plain fields.
        GetAdvertisingR result = new GetAdvertisingR(this);
        int from_bitField0_ = bitField0_;
        int to_bitField0_ = 0;
        if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
          to_bitField0_ |= 0x00000001;
        }
        if (rMessageBuilder_ == null) {
          result.rMessage_ = rMessage_;
        } else {
          result.rMessage_ = rMessageBuilder_.build();
        }
        if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
          to_bitField0_ |= 0x00000002;
        }
        result.latestVersion_ = latestVersion_;
        // On the plain path the builder's list is wrapped read-only and shared with the message,
        // and bit 0x4 is dropped, so the next builder edit copies the list first instead of
        // changing the built message.
        if (advertisingListBuilder_ == null) {
          if (((bitField0_ & 0x00000004) == 0x00000004)) {
            advertisingList_ = Collections.unmodifiableList(advertisingList_);
            bitField0_ = (bitField0_ & ~0x00000004);
          }
          result.advertisingList_ = advertisingList_;
        } else {
          result.advertisingList_ = advertisingListBuilder_.build();
        }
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
      @Override
      public Builder mergeFrom(Message other) {
        if (other instanceof GetAdvertisingR) {
          return mergeFrom((GetAdvertisingR)other);
        } else {
          super.mergeFrom(other);
          return this;
        }
      }

      /**
       * rMessage merges field by field through mergeRMessage, and latestVersion copies other's
       * stored object as it is.
       */
      public Builder mergeFrom(GetAdvertisingR other) {
        if (other == GetAdvertisingR.getDefaultInstance()) return this;
        if (other.hasRMessage()) {
          mergeRMessage(other.getRMessage());
        }
        if (other.hasLatestVersion()) {
          bitField0_ |= 0x00000002;
          latestVersion_ = other.latestVersion_;
          onChanged();
        }
        // An empty builder list simply adopts other's read-only list, with bit 0x4 cleared so the
        // next write copies it; a non-empty one is made mutable and appended to, so [a] merged
        // with [b, c] gives [a, b, c].
        if (advertisingListBuilder_ == null) {
          if (!other.advertisingList_.isEmpty()) {
            if (advertisingList_.isEmpty()) {
              advertisingList_ = other.advertisingList_;
              bitField0_ = (bitField0_ & ~0x00000004);
            } else {
              ensureAdvertisingListIsMutable();
              advertisingList_.addAll(other.advertisingList_);
            }
            onChanged();
          }
        } else {
          if (!other.advertisingList_.isEmpty()) {
            // An empty field builder is disposed and replaced by other's list; a new field builder
            // is created only when the runtime flag demands one. A non-empty field builder appends
            // other's messages.
            if (advertisingListBuilder_.isEmpty()) {
              advertisingListBuilder_.dispose();
              advertisingListBuilder_ = null;
              advertisingList_ = other.advertisingList_;
              bitField0_ = (bitField0_ & ~0x00000004);
              advertisingListBuilder_ = 
                GeneratedMessageV3.alwaysUseFieldBuilders ?
                   getAdvertisingListFieldBuilder() : null;
            } else {
              advertisingListBuilder_.addAllMessages(other.advertisingList_);
            }
          }
        }
        this.mergeUnknownFields(other.unknownFields);
        onChanged();
        return this;
      }

      @Override
      public final boolean isInitialized() {
        return true;
      }

      @Override
      public Builder mergeFrom(
          CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws java.io.IOException {
        GetAdvertisingR parsedMessage = null;
        try {
          parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
        } catch (InvalidProtocolBufferException e) {
          parsedMessage = (GetAdvertisingR) e.getUnfinishedMessage();
          throw e.unwrapIOException();
        } finally {
          if (parsedMessage != null) {
            mergeFrom(parsedMessage);
          }
        }
        return this;
      }
      private int bitField0_;

      /**
       * Same single-owner pair as for size: rMessage_ until getRMessageFieldBuilder runs, then
       * rMessageBuilder_ with rMessage_ nulled.
       */
      private CotteePbBaseDefine.RMessage rMessage_ = null;
      private com.google.protobuf.SingleFieldBuilderV3<
          CotteePbBaseDefine.RMessage, CotteePbBaseDefine.RMessage.Builder, CotteePbBaseDefine.RMessageOrBuilder> rMessageBuilder_;
      /**
       * <code>optional .TransferModel.RMessage rMessage = 1;</code>
       */
      public boolean hasRMessage() {
        return ((bitField0_ & 0x00000001) == 0x00000001);
      }
      /**
       * <code>optional .TransferModel.RMessage rMessage = 1;</code>
       */
      public CotteePbBaseDefine.RMessage getRMessage() {
        if (rMessageBuilder_ == null) {
          return rMessage_ == null ? CotteePbBaseDefine.RMessage.getDefaultInstance() : rMessage_;
        } else {
          return rMessageBuilder_.getMessage();
        }
      }
      /**
       * <code>optional .TransferModel.RMessage rMessage = 1;</code>
       */
      public Builder setRMessage(CotteePbBaseDefine.RMessage value) {
        if (rMessageBuilder_ == null) {
          if (value == null) {
            throw new NullPointerException();
          }
          rMessage_ = value;
          onChanged();
        } else {
          rMessageBuilder_.setMessage(value);
        }
        bitField0_ |= 0x00000001;
        return this;
      }
      /**
       * <code>optional .TransferModel.RMessage rMessage = 1;</code>
       */
      public Builder setRMessage(
          CotteePbBaseDefine.RMessage.Builder builderForValue) {
        if (rMessageBuilder_ == null) {
          rMessage_ = builderForValue.build();
          onChanged();
        } else {
          rMessageBuilder_.setMessage(builderForValue.build());
        }
        bitField0_ |= 0x00000001;
        return this;
      }
      /**
       * <code>optional .TransferModel.RMessage rMessage = 1;</code>
       */
      public Builder mergeRMessage(CotteePbBaseDefine.RMessage value) {
        // Merges into an existing present, non-default value through RMessage's builder; otherwise
        // the incoming message is stored as it is. The has-bit 0x1 is set either way.
        if (rMessageBuilder_ == null) {
          if (((bitField0_ & 0x00000001) == 0x00000001) &&
              rMessage_ != null &&
              rMessage_ != CotteePbBaseDefine.RMessage.getDefaultInstance()) {
            rMessage_ =
              CotteePbBaseDefine.RMessage.newBuilder(rMessage_).mergeFrom(value).buildPartial();
          } else {
            rMessage_ = value;
          }
          onChanged();
        } else {
          rMessageBuilder_.mergeFrom(value);
        }
        bitField0_ |= 0x00000001;
        return this;
      }
      /**
       * <code>optional .TransferModel.RMessage rMessage = 1;</code>
       */
      public Builder clearRMessage() {
        if (rMessageBuilder_ == null) {
          rMessage_ = null;
          onChanged();
        } else {
          rMessageBuilder_.clear();
        }
        bitField0_ = (bitField0_ & ~0x00000001);
        return this;
      }
      /**
       * <code>optional .TransferModel.RMessage rMessage = 1;</code>
       */
      public CotteePbBaseDefine.RMessage.Builder getRMessageBuilder() {
        // Marks rMessage present before returning the nested builder, so an untouched nested
        // builder still makes hasRMessage true.
        bitField0_ |= 0x00000001;
        onChanged();
        return getRMessageFieldBuilder().getBuilder();
      }
      /**
       * <code>optional .TransferModel.RMessage rMessage = 1;</code>
       */
      public CotteePbBaseDefine.RMessageOrBuilder getRMessageOrBuilder() {
        if (rMessageBuilder_ != null) {
          return rMessageBuilder_.getMessageOrBuilder();
        } else {
          return rMessage_ == null ?
              CotteePbBaseDefine.RMessage.getDefaultInstance() : rMessage_;
        }
      }
      /**
       * <code>optional .TransferModel.RMessage rMessage = 1;</code>
       */
      private com.google.protobuf.SingleFieldBuilderV3<
          CotteePbBaseDefine.RMessage, CotteePbBaseDefine.RMessage.Builder, CotteePbBaseDefine.RMessageOrBuilder> 
          getRMessageFieldBuilder() {
        // Created lazily from the current value with this builder as parent; rMessage_ is nulled
        // afterwards so only the field builder holds the value.
        if (rMessageBuilder_ == null) {
          rMessageBuilder_ = new com.google.protobuf.SingleFieldBuilderV3<
              CotteePbBaseDefine.RMessage, CotteePbBaseDefine.RMessage.Builder, CotteePbBaseDefine.RMessageOrBuilder>(
                  getRMessage(),
                  getParentForChildren(),
                  isClean());
          rMessage_ = null;
        }
        return rMessageBuilder_;
      }

      /**
       * Holds a String or a ByteString, decoded or encoded on demand by the two getters.
       */
      private Object latestVersion_ = "";
      /**
       * <code>optional string latestVersion = 2;</code>
       */
      public boolean hasLatestVersion() {
        return ((bitField0_ & 0x00000002) == 0x00000002);
      }
      /**
       * <code>optional string latestVersion = 2;</code>
       */
      public String getLatestVersion() {
        Object ref = latestVersion_;
        if (!(ref instanceof String)) {
          ByteString bs = (ByteString) ref;
          String s = bs.toStringUtf8();
          if (bs.isValidUtf8()) {
            latestVersion_ = s;
          }
          return s;
        } else {
          return (String) ref;
        }
      }
      /**
       * <code>optional string latestVersion = 2;</code>
       */
      public ByteString
          getLatestVersionBytes() {
        Object ref = latestVersion_;
        if (ref instanceof String) {
          ByteString b = 
              ByteString.copyFromUtf8(
                  (String) ref);
          latestVersion_ = b;
          return b;
        } else {
          return (ByteString) ref;
        }
      }
      /**
       * <code>optional string latestVersion = 2;</code>
       */
      public Builder setLatestVersion(
          String value) {
        // A null String is refused; the empty String marks latestVersion present.
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000002;
        latestVersion_ = value;
        onChanged();
        return this;
      }
      /**
       * <code>optional string latestVersion = 2;</code>
       */
      public Builder clearLatestVersion() {
        bitField0_ = (bitField0_ & ~0x00000002);
        latestVersion_ = getDefaultInstance().getLatestVersion();
        onChanged();
        return this;
      }
      /**
       * <code>optional string latestVersion = 2;</code>
       */
      public Builder setLatestVersionBytes(
          ByteString value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000002;
        latestVersion_ = value;
        onChanged();
        return this;
      }

      /**
       * Starts as the shared immutable empty list; bit 0x4 of bitField0_ is set only while this is
       * the builder's own ArrayList.
       */
      private List<AdvertisingProto> advertisingList_ =
        Collections.emptyList();
      /**
       * Copies into a new ArrayList on the first write after construction, after adopting another
       * list in a merge, or after buildPartial, then sets 0x4 so later writes reuse it. For
       * example, after a buildPartial with two elements, an add copies both and appends a third,
       * leaving the built message at two.
       */
      private void ensureAdvertisingListIsMutable() {
        if (!((bitField0_ & 0x00000004) == 0x00000004)) {
          advertisingList_ = new ArrayList<AdvertisingProto>(advertisingList_);
          bitField0_ |= 0x00000004;
         }
      }

      private com.google.protobuf.RepeatedFieldBuilderV3<
          AdvertisingProto, AdvertisingProto.Builder, AdvertisingProtoOrBuilder> advertisingListBuilder_;

      /**
       * <code>repeated .TransferModel.AdvertisingProto advertisingList = 3;</code>
       */
      public List<AdvertisingProto> getAdvertisingListList() {
        if (advertisingListBuilder_ == null) {
          // Returns a read-only view, so callers cannot change the builder's list by going around
          // its methods.
          return Collections.unmodifiableList(advertisingList_);
        } else {
          return advertisingListBuilder_.getMessageList();
        }
      }
      /**
       * <code>repeated .TransferModel.AdvertisingProto advertisingList = 3;</code>
       */
      public int getAdvertisingListCount() {
        if (advertisingListBuilder_ == null) {
          return advertisingList_.size();
        } else {
          return advertisingListBuilder_.getCount();
        }
      }
      /**
       * <code>repeated .TransferModel.AdvertisingProto advertisingList = 3;</code>
       */
      public AdvertisingProto getAdvertisingList(int index) {
        if (advertisingListBuilder_ == null) {
          return advertisingList_.get(index);
        } else {
          return advertisingListBuilder_.getMessage(index);
        }
      }
      /**
       * <code>repeated .TransferModel.AdvertisingProto advertisingList = 3;</code>
       */
      public Builder setAdvertisingList(
          int index, AdvertisingProto value) {
        // Replaces the element at index, which must lie within 0 to size - 1; null is refused on
        // the plain-list path.
        if (advertisingListBuilder_ == null) {
          if (value == null) {
            throw new NullPointerException();
          }
          ensureAdvertisingListIsMutable();
          advertisingList_.set(index, value);
          onChanged();
        } else {
          advertisingListBuilder_.setMessage(index, value);
        }
        return this;
      }
      /**
       * <code>repeated .TransferModel.AdvertisingProto advertisingList = 3;</code>
       */
      public Builder setAdvertisingList(
          int index, AdvertisingProto.Builder builderForValue) {
        if (advertisingListBuilder_ == null) {
          ensureAdvertisingListIsMutable();
          advertisingList_.set(index, builderForValue.build());
          onChanged();
        } else {
          advertisingListBuilder_.setMessage(index, builderForValue.build());
        }
        return this;
      }
      /**
       * <code>repeated .TransferModel.AdvertisingProto advertisingList = 3;</code>
       */
      public Builder addAdvertisingList(AdvertisingProto value) {
        // Appends to the end after making the list mutable; null is refused on the plain-list
        // path.
        if (advertisingListBuilder_ == null) {
          if (value == null) {
            throw new NullPointerException();
          }
          ensureAdvertisingListIsMutable();
          advertisingList_.add(value);
          onChanged();
        } else {
          advertisingListBuilder_.addMessage(value);
        }
        return this;
      }
      /**
       * <code>repeated .TransferModel.AdvertisingProto advertisingList = 3;</code>
       */
      public Builder addAdvertisingList(
          int index, AdvertisingProto value) {
        // Inserts at index, which may range from 0 to the current size inclusive; later elements
        // shift up by one.
        if (advertisingListBuilder_ == null) {
          if (value == null) {
            throw new NullPointerException();
          }
          ensureAdvertisingListIsMutable();
          advertisingList_.add(index, value);
          onChanged();
        } else {
          advertisingListBuilder_.addMessage(index, value);
        }
        return this;
      }
      /**
       * <code>repeated .TransferModel.AdvertisingProto advertisingList = 3;</code>
       */
      public Builder addAdvertisingList(
          AdvertisingProto.Builder builderForValue) {
        // Builds the given builder immediately, so later edits to it are not seen by the list.
        if (advertisingListBuilder_ == null) {
          ensureAdvertisingListIsMutable();
          advertisingList_.add(builderForValue.build());
          onChanged();
        } else {
          advertisingListBuilder_.addMessage(builderForValue.build());
        }
        return this;
      }
      /**
       * <code>repeated .TransferModel.AdvertisingProto advertisingList = 3;</code>
       */
      public Builder addAdvertisingList(
          int index, AdvertisingProto.Builder builderForValue) {
        if (advertisingListBuilder_ == null) {
          ensureAdvertisingListIsMutable();
          advertisingList_.add(index, builderForValue.build());
          onChanged();
        } else {
          advertisingListBuilder_.addMessage(index, builderForValue.build());
        }
        return this;
      }
      /**
       * <code>repeated .TransferModel.AdvertisingProto advertisingList = 3;</code>
       */
      public Builder addAllAdvertisingList(
          Iterable<? extends AdvertisingProto> values) {
        // Appends values in iteration order into the builder's own list, made mutable first.
        if (advertisingListBuilder_ == null) {
          ensureAdvertisingListIsMutable();
          AbstractMessageLite.Builder.addAll(
              values, advertisingList_);
          onChanged();
        } else {
          advertisingListBuilder_.addAllMessages(values);
        }
        return this;
      }
      /**
       * <code>repeated .TransferModel.AdvertisingProto advertisingList = 3;</code>
       */
      public Builder clearAdvertisingList() {
        // Returns to the shared empty list and clears bit 0x4, or clears the field builder when
        // one exists.
        if (advertisingListBuilder_ == null) {
          advertisingList_ = Collections.emptyList();
          bitField0_ = (bitField0_ & ~0x00000004);
          onChanged();
        } else {
          advertisingListBuilder_.clear();
        }
        return this;
      }
      /**
       * <code>repeated .TransferModel.AdvertisingProto advertisingList = 3;</code>
       */
      public Builder removeAdvertisingList(int index) {
        // Removes the element at index and shifts later ones down by one.
        if (advertisingListBuilder_ == null) {
          ensureAdvertisingListIsMutable();
          advertisingList_.remove(index);
          onChanged();
        } else {
          advertisingListBuilder_.remove(index);
        }
        return this;
      }
      /**
       * <code>repeated .TransferModel.AdvertisingProto advertisingList = 3;</code>
       */
      public AdvertisingProto.Builder getAdvertisingListBuilder(
          int index) {
        // Switches the field to the field builder for the rest of this builder's life; from then
        // on advertisingList_ is null and every list method takes its builder branch.
        return getAdvertisingListFieldBuilder().getBuilder(index);
      }
      /**
       * <code>repeated .TransferModel.AdvertisingProto advertisingList = 3;</code>
       */
      public AdvertisingProtoOrBuilder getAdvertisingListOrBuilder(
          int index) {
        // Reads from the plain list while no field builder exists, otherwise returns a view that
        // reflects the element's pending builder edits.
        if (advertisingListBuilder_ == null) {
          return advertisingList_.get(index);  } else {
          return advertisingListBuilder_.getMessageOrBuilder(index);
        }
      }
      /**
       * <code>repeated .TransferModel.AdvertisingProto advertisingList = 3;</code>
       */
      public List<? extends AdvertisingProtoOrBuilder>
           getAdvertisingListOrBuilderList() {
        if (advertisingListBuilder_ != null) {
          return advertisingListBuilder_.getMessageOrBuilderList();
        } else {
          return Collections.unmodifiableList(advertisingList_);
        }
      }
      /**
       * <code>repeated .TransferModel.AdvertisingProto advertisingList = 3;</code>
       */
      public AdvertisingProto.Builder addAdvertisingListBuilder() {
        // Appends a new element builder seeded from the default AdvertisingProto; whatever it
        // holds at build time becomes that list entry.
        return getAdvertisingListFieldBuilder().addBuilder(
            AdvertisingProto.getDefaultInstance());
      }
      /**
       * <code>repeated .TransferModel.AdvertisingProto advertisingList = 3;</code>
       */
      public AdvertisingProto.Builder addAdvertisingListBuilder(
          int index) {
        return getAdvertisingListFieldBuilder().addBuilder(
            index, AdvertisingProto.getDefaultInstance());
      }
      /**
       * <code>repeated .TransferModel.AdvertisingProto advertisingList = 3;</code>
       */
      public List<AdvertisingProto.Builder>
           getAdvertisingListBuilderList() {
        return getAdvertisingListFieldBuilder().getBuilderList();
      }
      /**
       * Created on first need with the current list and a flag saying whether that list is this
       * builder's own mutable copy, so the field builder knows whether it must copy before
       * changing it; advertisingList_ is then nulled.
       */
      private com.google.protobuf.RepeatedFieldBuilderV3<
          AdvertisingProto, AdvertisingProto.Builder, AdvertisingProtoOrBuilder>
          getAdvertisingListFieldBuilder() {
        if (advertisingListBuilder_ == null) {
          advertisingListBuilder_ = new com.google.protobuf.RepeatedFieldBuilderV3<
              AdvertisingProto, AdvertisingProto.Builder, AdvertisingProtoOrBuilder>(
                  advertisingList_,
                  ((bitField0_ & 0x00000004) == 0x00000004),
                  getParentForChildren(),
                  isClean());
          advertisingList_ = null;
        }
        return advertisingListBuilder_;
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
     * Shared empty instance with no rMessage, an empty latestVersion and an empty list.
     */
    private static final GetAdvertisingR DEFAULT_INSTANCE;
    static {
      DEFAULT_INSTANCE = new GetAdvertisingR();
    }

    public static GetAdvertisingR getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    /**
     * Each parse goes through the private stream constructor, which leaves the list read-only when
     * it finishes.
     */
    @Deprecated public static final Parser<GetAdvertisingR>
        PARSER = new AbstractParser<GetAdvertisingR>() {
      @Override
      public GetAdvertisingR parsePartialFrom(
          CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws InvalidProtocolBufferException {
        return new GetAdvertisingR(input, extensionRegistry);
      }
    };

    public static Parser<GetAdvertisingR> parser() {
      return PARSER;
    }

    @Override
    public Parser<GetAdvertisingR> getParserForType() {
      return PARSER;
    }

    @Override
    public GetAdvertisingR getDefaultInstanceForType() {
      return DEFAULT_INSTANCE;
    }

  }

  /**
   * Assigned once by the assigner callback in the static block; every getDescriptor in this class
   * ultimately reads it.
   */
  private static Descriptors.FileDescriptor fileDescriptor;
  static final Descriptors.Descriptor
    imageSizeDescriptor;
  static final
        GeneratedMessageV3.FieldAccessorTable imageSizeFieldAccessorTable;
  static final Descriptors.Descriptor
    advertisingProtoDescriptor;
  static final
        GeneratedMessageV3.FieldAccessorTable advertisingProtoFieldAccessorTable;
  static final Descriptors.Descriptor
    getAdvertisingADescriptor;
  static final
        GeneratedMessageV3.FieldAccessorTable getAdvertisingAFieldAccessorTable;
  static final Descriptors.Descriptor
    getAdvertisingRDescriptor;
  static final
        GeneratedMessageV3.FieldAccessorTable getAdvertisingRFieldAccessorTable;
  /**
   * Returns the file descriptor the static block built; the nested types take their own
   * descriptors from it by index.
   */
  public static Descriptors.FileDescriptor
      getDescriptor() {
    return fileDescriptor;
  }
  static {
    // Serialized description of the whole file, split into string pieces. The order of message
    // types and enums in it is what the get(0) to get(3) message lookups and the enum get(0) and
    // get(1) lookups depend on.
    String[] descriptorData = {
      "\n\032CotteePb.Advertising.proto\022\rTransferMod" +
      "el\032\031CotteePb.BaseDefine.proto\032\023CotteePb." +
      "Enum.proto\"/\n\016ImageSizeProto\022\016\n\006length\030\001" +
      " \001(\r\022\r\n\005wight\030\002 \001(\r\"\337\001\n\020AdvertisingProto" +
      "\022\017\n\007imageId\030\001 \001(\r\022/\n\013displayType\030\002 \001(\0162\032" +
      ".TransferModel.Displ" +
      "ayType\022\023\n\013ossFileName\030\003 \001(\t\022*\n\006format\030\004 " +
      "\001(\0162\032.TransferModel.Imageformat\022\017\n\007linkUr" +
      "i\030\005 \001(\t\022\021\n\tbeginTime\030\006 \001(\004\022\017\n\007endTime\030\007 " +
      "\001(\004\022\023\n\013displayTime\030\010 \001(\r\"\225\001\n\017GetAdvertis" +
      "ingA\022\032\n\022advertisingVersion\030\001 \001(\t\022%\n\006osTyp" +
      "e\030\002 \001(\0162\025.TransferModel.OsType\022\022\n\nappVer" +
      "sion\030\003 \001(\t\022+\n\004size\030\004 \001(\0132\035.TransferModel" +
      ".ImageSizeProto\"\215\001\n\017" +
      "GetAdvertisingR\022)\n\010rMessage\030\001 \001(\0132\027.Trans" +
      "ferModel.RMessage\022\025\n\rlatestVersion\030\002 \001(\t" +
      "\0228\n\017advertisingList\030\003 \003(\0132\037.TransferMode" +
      "l.AdvertisingProto*(\n\013Imageformat\022\007\n\003JPG\020" +
      "\000\022\007\n\003PNG\020\001\022\007\n\003GIF\020\002*D\n\013DisplayType\022\026\n\022SE" +
      "TTING_BACKGROUND\020\000\022\014\n\010MAP_PAGE\020\001\022\017\n\013LAUN" +
      "CH_PAGE\020\002B\005\242\002\002CT"
    };
    // Stores the built file descriptor in fileDescriptor; returning null means no extension
    // registry needs to be filled.
    Descriptors.FileDescriptor.InternalDescriptorAssigner assigner =
        new Descriptors.FileDescriptor.InternalDescriptorAssigner() {
          @Override
          public ExtensionRegistry assignDescriptors(
              Descriptors.FileDescriptor root) {
            fileDescriptor = root;
            return null;
          }
        };
    // Builds the file descriptor and links it against the descriptors of CotteePbBaseDefine and
    // CotteePbEnum, which are requested first so their own static setup runs before the link.
    Descriptors.FileDescriptor
      .internalBuildGeneratedFileFrom(descriptorData,
        new Descriptors.FileDescriptor[] {
          CotteePbBaseDefine.getDescriptor(),
          CotteePbEnum.getDescriptor(),
        }, assigner);
    // Message types are taken by position: 0 ImageSizeProto, 1 AdvertisingProto, 2
    // GetAdvertisingA, 3 GetAdvertisingR, matching the fields each class's getDescriptor reads.
    imageSizeDescriptor =
      getDescriptor().getMessageTypes().get(0);
    // Each name is an accessor suffix in field order; reflection finds getLength, hasLength,
    // setLength and the rest from "Length", so renaming an accessor means changing its entry here.
    imageSizeFieldAccessorTable = new
      GeneratedMessageV3.FieldAccessorTable(
        imageSizeDescriptor,
        new String[] { "Length", "Wight", });
    advertisingProtoDescriptor =
      getDescriptor().getMessageTypes().get(1);
    advertisingProtoFieldAccessorTable = new
      GeneratedMessageV3.FieldAccessorTable(
        advertisingProtoDescriptor,
        new String[] { "ImageId", "DisplayType", "OssFileName", "Format", "LinkUri", "BeginTime", "EndTime", "DisplayTime", });
    getAdvertisingADescriptor =
      getDescriptor().getMessageTypes().get(2);
    getAdvertisingAFieldAccessorTable = new
      GeneratedMessageV3.FieldAccessorTable(
        getAdvertisingADescriptor,
        new String[] { "AdvertisingVersion", "OsType", "AppVersion", "Size", });
    getAdvertisingRDescriptor =
      getDescriptor().getMessageTypes().get(3);
    getAdvertisingRFieldAccessorTable = new
      GeneratedMessageV3.FieldAccessorTable(
        getAdvertisingRDescriptor,
        new String[] { "RMessage", "LatestVersion", "AdvertisingList", });
    // References both dependency descriptors once more so the static setup of those classes has
    // run before this class finishes initializing.
    CotteePbBaseDefine.getDescriptor();
    CotteePbEnum.getDescriptor();
  }
}
