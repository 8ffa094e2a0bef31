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

public final class CotteePbSharing {
  private static Descriptors.FileDescriptor descriptor;
  private static final GeneratedMessageV3.FieldAccessorTable internal_static_transfer_model_upload_sharing_a_fieldAccessorTable;
  private static final Descriptors.Descriptor internal_static_transfer_model_upload_sharing_a_descriptor;
  private static final GeneratedMessageV3.FieldAccessorTable internal_static_transfer_model_upload_sharing_r_fieldAccessorTable;
  private static final Descriptors.Descriptor internal_static_transfer_model_upload_sharing_r_descriptor;

  public interface UploadSharingAOrBuilder extends MessageOrBuilder {
    String getAudio();

    ByteString getAudioBytes();

    CotteePbLocation.CoordinateProto getCoordinate();

    CotteePbLocation.CoordinateProtoOrBuilder getCoordinateOrBuilder();

    String getDescriptionStr();

    ByteString getDescriptionStrBytes();

    String getImage();

    ByteString getImageBytes();

    String getLocation();

    ByteString getLocationBytes();

    SharingType getType();

    boolean hasAudio();

    boolean hasCoordinate();

    boolean hasDescriptionStr();

    boolean hasImage();

    boolean hasLocation();

    boolean hasType();
  }

  private CotteePbSharing() {
  }

  public static Descriptors.FileDescriptor getDescriptor() {
    return descriptor;
  }

  public static void registerAllExtensions(ExtensionRegistry registry) {
    registerAllExtensions((ExtensionRegistryLite)registry);
  }

  public static void registerAllExtensions(ExtensionRegistryLite registry) {
  }

  public static enum SharingType implements ProtocolMessageEnum {
    rummage(0, 0),
    accident(1, 1),
    sticker(2, 2),
    passage(3, 3),
    uncivil(4, 4),
    multiple(5, 5);

    public static final int accident_VALUE = 1;
    public static final int multiple_VALUE = 5;
    public static final int passage_VALUE = 3;
    public static final int rummage_VALUE = 0;
    public static final int sticker_VALUE = 2;
    public static final int uncivil_VALUE = 4;
    private final int index;
    private final int value;
    private static final Internal.EnumLiteMap<SharingType> internalValueMap = new Internal.EnumLiteMap<SharingType>() {
      public SharingType findValueByNumber(int number) {
        return SharingType.forNumber(number);
      }
    };
    private static final SharingType[] VALUES;

    SharingType(int index, int value) {
      this.index = index;
      this.value = value;
    }

    public final int getNumber() {
      return this.value;
    }

    @Deprecated
    public static SharingType valueOf(int value) {
      return forNumber(value);
    }

    public static SharingType forNumber(int value) {
      switch(value) {
        case 0:
          return rummage;
        case 1:
          return accident;
        case 2:
          return sticker;
        case 3:
          return passage;
        case 4:
          return uncivil;
        case 5:
          return multiple;
        default:
          return null;
      }
    }

    public static Internal.EnumLiteMap<SharingType> internalGetValueMap() {
      return internalValueMap;
    }

    public final Descriptors.EnumValueDescriptor getValueDescriptor() {
      return (Descriptors.EnumValueDescriptor)getDescriptor().getValues().get(this.index);
    }

    public final Descriptors.EnumDescriptor getDescriptorForType() {
      return getDescriptor();
    }

    public static final Descriptors.EnumDescriptor getDescriptor() {
      return (Descriptors.EnumDescriptor)CotteePbSharing.getDescriptor().getEnumTypes().get(0);
    }

    public static SharingType valueOf(Descriptors.EnumValueDescriptor desc) {
      if(desc.getType() != getDescriptor()) {
        throw new IllegalArgumentException("EnumValueDescriptor is not for this type.");
      } else {
        return VALUES[desc.getIndex()];
      }
    }

    static {
      VALUES = values();
    }
  }

  public static final class UploadSharingA extends GeneratedMessageV3 implements CotteePbSharing.UploadSharingAOrBuilder {
    private int bitField0;
    public static final int TYPE_FIELD_NUMBER = 1;
    private int type_;
    public static final int COORDINATE_FIELD_NUMBER = 2;
    private CotteePbLocation.CoordinateProto coordinate_;
    public static final int IMAGE_FIELD_NUMBER = 3;
    private volatile Object image_;
    public static final int AUDIO_FIELD_NUMBER = 4;
    private volatile Object audio_;
    public static final int DESCRIPTIONSTR_FIELD_NUMBER = 5;
    private volatile Object descriptionStr_;
    public static final int LOCATION_FIELD_NUMBER = 6;
    private volatile Object location_;
    private byte memoizedIsInitialized = -1;
    @Deprecated
    public static final Parser<CotteePbSharing.UploadSharingA> PARSER = new AbstractParser<CotteePbSharing.UploadSharingA>() {
      public CotteePbSharing.UploadSharingA parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return new CotteePbSharing.UploadSharingA(input, extensionRegistry);
      }
    };
    private static final UploadSharingA DEFAULT_INSTANCE = new UploadSharingA();

    public boolean hasType() {
      return (this.bitField0 & 1) == 1;
    }

    public SharingType getType() {
      SharingType result = SharingType.valueOf(this.type_);
      return result == null?SharingType.rummage:result;
    }

    public boolean hasCoordinate() {
      return (this.bitField0 & 2) == 2;
    }

    public CotteePbLocation.CoordinateProto getCoordinate() {
      return this.coordinate_ == null?CotteePbLocation.CoordinateProto.getDefaultInstance():this.coordinate_;
    }

    public CotteePbLocation.CoordinateProtoOrBuilder getCoordinateOrBuilder() {
      return this.coordinate_ == null?CotteePbLocation.CoordinateProto.getDefaultInstance():this.coordinate_;
    }

    public boolean hasImage() {
      return (this.bitField0 & 4) == 4;
    }

    public String getImage() {
      Object ref = this.image_;
      if(ref instanceof String) {
        return (String)ref;
      } else {
        ByteString bs = (ByteString)ref;
        String s = bs.toStringUtf8();
        if(bs.isValidUtf8()) {
          this.image_ = s;
        }

        return s;
      }
    }

    public ByteString getImageBytes() {
      Object ref = this.image_;
      if(ref instanceof String) {
        ByteString b = ByteString.copyFromUtf8((String)ref);
        this.image_ = b;
        return b;
      } else {
        return (ByteString)ref;
      }
    }

    public boolean hasAudio() {
      return (this.bitField0 & 8) == 8;
    }

    public String getAudio() {
      Object ref = this.audio_;
      if(ref instanceof String) {
        return (String)ref;
      } else {
        ByteString bs = (ByteString)ref;
        String s = bs.toStringUtf8();
        if(bs.isValidUtf8()) {
          this.audio_ = s;
        }

        return s;
      }
    }

    public ByteString getAudioBytes() {
      Object ref = this.audio_;
      if(ref instanceof String) {
        ByteString b = ByteString.copyFromUtf8((String)ref);
        this.audio_ = b;
        return b;
      } else {
        return (ByteString)ref;
      }
    }

    public boolean hasDescriptionStr() {
      return (this.bitField0 & 16) == 16;
    }

    public String getDescriptionStr() {
      Object ref = this.descriptionStr_;
      if(ref instanceof String) {
        return (String)ref;
      } else {
        ByteString bs = (ByteString)ref;
        String s = bs.toStringUtf8();
        if(bs.isValidUtf8()) {
          this.descriptionStr_ = s;
        }

        return s;
      }
    }

    public ByteString getDescriptionStrBytes() {
      Object ref = this.descriptionStr_;
      if(ref instanceof String) {
        ByteString b = ByteString.copyFromUtf8((String)ref);
        this.descriptionStr_ = b;
        return b;
      } else {
        return (ByteString)ref;
      }
    }

    public boolean hasLocation() {
      return (this.bitField0 & 32) == 32;
    }

    public String getLocation() {
      Object ref = this.location_;
      if(ref instanceof String) {
        return (String)ref;
      } else {
        ByteString bs = (ByteString)ref;
        String s = bs.toStringUtf8();
        if(bs.isValidUtf8()) {
          this.location_ = s;
        }

        return s;
      }
    }

    public ByteString getLocationBytes() {
      Object ref = this.location_;
      if(ref instanceof String) {
        ByteString b = ByteString.copyFromUtf8((String)ref);
        this.location_ = b;
        return b;
      } else {
        return (ByteString)ref;
      }
    }

    private UploadSharingA(GeneratedMessageV3.Builder<?> builder) {
      super(builder);
    }

    private UploadSharingA() {
      this.type_ = 0;
      this.image_ = "";
      this.audio_ = "";
      this.descriptionStr_ = "";
      this.location_ = "";
    }

    private UploadSharingA(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
      this();
      if(extensionRegistry == null) {
        throw new NullPointerException();
      } else {
        UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder();

        try {
          boolean done = false;

          while(!done) {
            int tag = input.readTag();
            switch(tag) {
              case 0:
                done = true;
                break;
              case 8:
                int rawValue = input.readEnum();
                SharingType value = SharingType.valueOf(rawValue);
                if(value == null) {
                  unknownFields.mergeVarintField(1, rawValue);
                } else {
                  this.bitField0 |= 1;
                  this.type_ = rawValue;
                }
                break;
              case 18:
                CotteePbLocation.CoordinateProto.Builder coordinateSubBuilder = null;
                if((this.bitField0 & 2) == 2) {
                  coordinateSubBuilder = this.coordinate_.toBuilder();
                }

                this.coordinate_ = (CotteePbLocation.CoordinateProto)input.readMessage(CotteePbLocation.CoordinateProto.PARSER, extensionRegistry);
                if(coordinateSubBuilder != null) {
                  coordinateSubBuilder.mergeFrom(this.coordinate_);
                  this.coordinate_ = coordinateSubBuilder.buildPartial();
                }

                this.bitField0 |= 2;
                break;
              case 26:
                ByteString imageBytes = input.readBytes();
                this.bitField0 |= 4;
                this.image_ = imageBytes;
                break;
              case 34:
                ByteString audioBytes = input.readBytes();
                this.bitField0 |= 8;
                this.audio_ = audioBytes;
                break;
              case 42:
                ByteString descriptionStrBytes = input.readBytes();
                this.bitField0 |= 16;
                this.descriptionStr_ = descriptionStrBytes;
                break;
              case 50:
                ByteString locationBytes = input.readBytes();
                this.bitField0 |= 32;
                this.location_ = locationBytes;
                break;
              default:
                if(!this.parseUnknownField(input, unknownFields, extensionRegistry, tag)) {
                  done = true;
                }
            }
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

    public final UnknownFieldSet getUnknownFields() {
      return this.unknownFields;
    }

    public static final Descriptors.Descriptor getDescriptor() {
      return CotteePbSharing.internal_static_transfer_model_upload_sharing_a_descriptor;
    }

    protected FieldAccessorTable internalGetFieldAccessorTable() {
      return CotteePbSharing.internal_static_transfer_model_upload_sharing_a_fieldAccessorTable.ensureFieldAccessorsInitialized(CotteePbSharing.UploadSharingA.class, Builder.class);
    }

    public final boolean isInitialized() {
      byte isInitialized = this.memoizedIsInitialized;
      if(isInitialized == 1) {
        return true;
      } else if(isInitialized == 0) {
        return false;
      } else {
        this.memoizedIsInitialized = 1;
        return true;
      }
    }

    public void writeTo(CodedOutputStream output) throws IOException {
      if((this.bitField0 & 1) == 1) {
        output.writeEnum(1, this.type_);
      }

      if((this.bitField0 & 2) == 2) {
        output.writeMessage(2, this.getCoordinate());
      }

      if((this.bitField0 & 4) == 4) {
        GeneratedMessageV3.writeString(output, 3, this.image_);
      }

      if((this.bitField0 & 8) == 8) {
        GeneratedMessageV3.writeString(output, 4, this.audio_);
      }

      if((this.bitField0 & 16) == 16) {
        GeneratedMessageV3.writeString(output, 5, this.descriptionStr_);
      }

      if((this.bitField0 & 32) == 32) {
        GeneratedMessageV3.writeString(output, 6, this.location_);
      }

      this.unknownFields.writeTo(output);
    }

    public int getSerializedSize() {
      int size = this.memoizedSize;
      if(size != -1) {
        return size;
      } else {
        size = 0;
        if((this.bitField0 & 1) == 1) {
          size += CodedOutputStream.computeEnumSize(1, this.type_);
        }

        if((this.bitField0 & 2) == 2) {
          size += CodedOutputStream.computeMessageSize(2, this.getCoordinate());
        }

        if((this.bitField0 & 4) == 4) {
          size += GeneratedMessageV3.computeStringSize(3, this.image_);
        }

        if((this.bitField0 & 8) == 8) {
          size += GeneratedMessageV3.computeStringSize(4, this.audio_);
        }

        if((this.bitField0 & 16) == 16) {
          size += GeneratedMessageV3.computeStringSize(5, this.descriptionStr_);
        }

        if((this.bitField0 & 32) == 32) {
          size += GeneratedMessageV3.computeStringSize(6, this.location_);
        }

        size += this.unknownFields.getSerializedSize();
        this.memoizedSize = size;
        return size;
      }
    }

    public boolean equals(Object obj) {
      if(obj == this) {
        return true;
      } else if(!(obj instanceof CotteePbSharing.UploadSharingA)) {
        return super.equals(obj);
      } else {
        CotteePbSharing.UploadSharingA other = (CotteePbSharing.UploadSharingA)obj;
        boolean result = true;
        result = result && this.hasType() == other.hasType();
        if(this.hasType()) {
          result = result && this.type_ == other.type_;
        }

        result = result && this.hasCoordinate() == other.hasCoordinate();
        if(this.hasCoordinate()) {
          result = result && this.getCoordinate().equals(other.getCoordinate());
        }

        result = result && this.hasImage() == other.hasImage();
        if(this.hasImage()) {
          result = result && this.getImage().equals(other.getImage());
        }

        result = result && this.hasAudio() == other.hasAudio();
        if(this.hasAudio()) {
          result = result && this.getAudio().equals(other.getAudio());
        }

        result = result && this.hasDescriptionStr() == other.hasDescriptionStr();
        if(this.hasDescriptionStr()) {
          result = result && this.getDescriptionStr().equals(other.getDescriptionStr());
        }

        result = result && this.hasLocation() == other.hasLocation();
        if(this.hasLocation()) {
          result = result && this.getLocation().equals(other.getLocation());
        }

        result = result && this.unknownFields.equals(other.unknownFields);
        return result;
      }
    }

    public int hashCode() {
      if(this.memoizedHashCode != 0) {
        return this.memoizedHashCode;
      } else {
        int hash = 41;
        hash = 19 * hash + getDescriptor().hashCode();
        if(this.hasType()) {
          hash = 37 * hash + 1;
          hash = 53 * hash + this.type_;
        }

        if(this.hasCoordinate()) {
          hash = 37 * hash + 2;
          hash = 53 * hash + this.getCoordinate().hashCode();
        }

        if(this.hasImage()) {
          hash = 37 * hash + 3;
          hash = 53 * hash + this.getImage().hashCode();
        }

        if(this.hasAudio()) {
          hash = 37 * hash + 4;
          hash = 53 * hash + this.getAudio().hashCode();
        }

        if(this.hasDescriptionStr()) {
          hash = 37 * hash + 5;
          hash = 53 * hash + this.getDescriptionStr().hashCode();
        }

        if(this.hasLocation()) {
          hash = 37 * hash + 6;
          hash = 53 * hash + this.getLocation().hashCode();
        }

        hash = 29 * hash + this.unknownFields.hashCode();
        this.memoizedHashCode = hash;
        return hash;
      }
    }

    public static CotteePbSharing.UploadSharingA parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
      return (CotteePbSharing.UploadSharingA)PARSER.parseFrom(data);
    }

    public static CotteePbSharing.UploadSharingA parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
      return (CotteePbSharing.UploadSharingA)PARSER.parseFrom(data, extensionRegistry);
    }

    public static CotteePbSharing.UploadSharingA parseFrom(ByteString data) throws InvalidProtocolBufferException {
      return (CotteePbSharing.UploadSharingA)PARSER.parseFrom(data);
    }

    public static CotteePbSharing.UploadSharingA parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
      return (CotteePbSharing.UploadSharingA)PARSER.parseFrom(data, extensionRegistry);
    }

    public static CotteePbSharing.UploadSharingA parseFrom(byte[] data) throws InvalidProtocolBufferException {
      return (CotteePbSharing.UploadSharingA)PARSER.parseFrom(data);
    }

    public static CotteePbSharing.UploadSharingA parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
      return (CotteePbSharing.UploadSharingA)PARSER.parseFrom(data, extensionRegistry);
    }

    public static CotteePbSharing.UploadSharingA parseFrom(InputStream input) throws IOException {
      return (CotteePbSharing.UploadSharingA)GeneratedMessageV3.parseWithIOException(PARSER, input);
    }

    public static CotteePbSharing.UploadSharingA parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
      return (CotteePbSharing.UploadSharingA)GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
    }

    public static CotteePbSharing.UploadSharingA parseDelimitedFrom(InputStream input) throws IOException {
      return (CotteePbSharing.UploadSharingA)GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input);
    }

    public static CotteePbSharing.UploadSharingA parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
      return (CotteePbSharing.UploadSharingA)GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input, extensionRegistry);
    }

    public static CotteePbSharing.UploadSharingA parseFrom(CodedInputStream input) throws IOException {
      return (CotteePbSharing.UploadSharingA)GeneratedMessageV3.parseWithIOException(PARSER, input);
    }

    public static CotteePbSharing.UploadSharingA parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
      return (CotteePbSharing.UploadSharingA)GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
    }

    public Builder newBuilderForType() {
      return newBuilder();
    }

    public static Builder newBuilder() {
      return DEFAULT_INSTANCE.toBuilder();
    }

    public static Builder newBuilder(CotteePbSharing.UploadSharingA prototype) {
      return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }

    public Builder toBuilder() {
      return this == DEFAULT_INSTANCE?new Builder():(new Builder()).mergeFrom(this);
    }

    protected Builder newBuilderForType(BuilderParent parent) {
      Builder builder = new Builder(parent);
      return builder;
    }

    public static CotteePbSharing.UploadSharingA getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    public static Parser<CotteePbSharing.UploadSharingA> parser() {
      return PARSER;
    }

    public Parser<CotteePbSharing.UploadSharingA> getParserForType() {
      return PARSER;
    }

    public CotteePbSharing.UploadSharingA getDefaultInstanceForType() {
      return DEFAULT_INSTANCE;
    }

    public static final class Builder extends GeneratedMessageV3.Builder<Builder> implements CotteePbSharing.UploadSharingAOrBuilder {
      private int bitField0;
      private int type_;
      private CotteePbLocation.CoordinateProto coordinate_;
      private SingleFieldBuilderV3<CotteePbLocation.CoordinateProto, CotteePbLocation.CoordinateProto.Builder, CotteePbLocation.CoordinateProtoOrBuilder> coordinateBuilder_;
      private Object image_;
      private Object audio_;
      private Object descriptionStr_;
      private Object location_;

      public static final Descriptors.Descriptor getDescriptor() {
        return CotteePbSharing.internal_static_transfer_model_upload_sharing_a_descriptor;
      }

      protected FieldAccessorTable internalGetFieldAccessorTable() {
        return CotteePbSharing.internal_static_transfer_model_upload_sharing_a_fieldAccessorTable.ensureFieldAccessorsInitialized(CotteePbSharing.UploadSharingA.class, Builder.class);
      }

      private Builder() {
        this.type_ = 0;
        this.coordinate_ = null;
        this.image_ = "";
        this.audio_ = "";
        this.descriptionStr_ = "";
        this.location_ = "";
        this.maybeForceBuilderInitialization();
      }

      private Builder(BuilderParent parent) {
        super(parent);
        this.type_ = 0;
        this.coordinate_ = null;
        this.image_ = "";
        this.audio_ = "";
        this.descriptionStr_ = "";
        this.location_ = "";
        this.maybeForceBuilderInitialization();
      }

      private void maybeForceBuilderInitialization() {
        if(GeneratedMessageV3.alwaysUseFieldBuilders) {
          this.getCoordinateFieldBuilder();
        }

      }

      public Builder clear() {
        super.clear();
        this.type_ = 0;
        this.bitField0 &= -2;
        if(this.coordinateBuilder_ == null) {
          this.coordinate_ = null;
        } else {
          this.coordinateBuilder_.clear();
        }

        this.bitField0 &= -3;
        this.image_ = "";
        this.bitField0 &= -5;
        this.audio_ = "";
        this.bitField0 &= -9;
        this.descriptionStr_ = "";
        this.bitField0 &= -17;
        this.location_ = "";
        this.bitField0 &= -33;
        return this;
      }

      public Descriptors.Descriptor getDescriptorForType() {
        return CotteePbSharing.internal_static_transfer_model_upload_sharing_a_descriptor;
      }

      public CotteePbSharing.UploadSharingA getDefaultInstanceForType() {
        return CotteePbSharing.UploadSharingA.getDefaultInstance();
      }

      public CotteePbSharing.UploadSharingA build() {
        CotteePbSharing.UploadSharingA result = this.buildPartial();
        if(!result.isInitialized()) {
          throw newUninitializedMessageException(result);
        } else {
          return result;
        }
      }

      public CotteePbSharing.UploadSharingA buildPartial() {
        CotteePbSharing.UploadSharingA result = new CotteePbSharing.UploadSharingA(this);
        int from_bitField0_ = this.bitField0;
        int to_bitField0_ = 0;
        if((from_bitField0_ & 1) == 1) {
          to_bitField0_ |= 1;
        }

        result.type_ = this.type_;
        if((from_bitField0_ & 2) == 2) {
          to_bitField0_ |= 2;
        }

        if(this.coordinateBuilder_ == null) {
          result.coordinate_ = this.coordinate_;
        } else {
          result.coordinate_ = (CotteePbLocation.CoordinateProto)this.coordinateBuilder_.build();
        }

        if((from_bitField0_ & 4) == 4) {
          to_bitField0_ |= 4;
        }

        result.image_ = this.image_;
        if((from_bitField0_ & 8) == 8) {
          to_bitField0_ |= 8;
        }

        result.audio_ = this.audio_;
        if((from_bitField0_ & 16) == 16) {
          to_bitField0_ |= 16;
        }

        result.descriptionStr_ = this.descriptionStr_;
        if((from_bitField0_ & 32) == 32) {
          to_bitField0_ |= 32;
        }

        result.location_ = this.location_;
        result.bitField0 = to_bitField0_;
        this.onBuilt();
        return result;
      }


      public Builder clone() {
        return (Builder)super.clone();
      }

      public Builder setField(Descriptors.FieldDescriptor field, Object value) {
        return (Builder)super.setField(field, value);
      }

      public Builder clearField(Descriptors.FieldDescriptor field) {
        return (Builder)super.clearField(field);
      }

      public Builder clearOneof(Descriptors.OneofDescriptor oneof) {
        return (Builder)super.clearOneof(oneof);
      }

      public Builder setRepeatedField(Descriptors.FieldDescriptor field, int index, Object value) {
        return (Builder)super.setRepeatedField(field, index, value);
      }

      public Builder addRepeatedField(Descriptors.FieldDescriptor field, Object value) {
        return (Builder)super.addRepeatedField(field, value);
      }

      public final Builder setUnknownFields(UnknownFieldSet unknownFields) {
        return (Builder)super.setUnknownFields(unknownFields);
      }

      public final Builder mergeUnknownFields(UnknownFieldSet unknownFields) {
        return (Builder)super.mergeUnknownFields(unknownFields);
      }

      public Builder mergeFrom(Message other) {
        return other instanceof CotteePbSharing.UploadSharingA?this.mergeFrom((CotteePbSharing.UploadSharingA)other):(Builder)super.mergeFrom(other);
      }

      public Builder mergeFrom(CotteePbSharing.UploadSharingA other) {
        if(other == CotteePbSharing.UploadSharingA.getDefaultInstance()) {
          return this;
        } else {
          if(other.hasType()) {
            this.setType(other.getType());
          }

          if(other.hasCoordinate()) {
            this.mergeCoordinate(other.getCoordinate());
          }

          if(other.hasImage()) {
            this.bitField0 |= 4;
            this.image_ = other.image_;
            this.onChanged();
          }

          if(other.hasAudio()) {
            this.bitField0 |= 8;
            this.audio_ = other.audio_;
            this.onChanged();
          }

          if(other.hasDescriptionStr()) {
            this.bitField0 |= 16;
            this.descriptionStr_ = other.descriptionStr_;
            this.onChanged();
          }

          if(other.hasLocation()) {
            this.bitField0 |= 32;
            this.location_ = other.location_;
            this.onChanged();
          }

          this.mergeUnknownFields(other.unknownFields);
          this.onChanged();
          return this;
        }
      }

      public final boolean isInitialized() {
        return true;
      }

      public Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        CotteePbSharing.UploadSharingA parsedMessage = null;

        try {
          parsedMessage = (CotteePbSharing.UploadSharingA)CotteePbSharing.UploadSharingA.PARSER.parsePartialFrom(input, extensionRegistry);
        } catch (InvalidProtocolBufferException e) {
          parsedMessage = (CotteePbSharing.UploadSharingA)e.getUnfinishedMessage();
          throw e.unwrapIOException();
        } finally {
          if(parsedMessage != null) {
            this.mergeFrom(parsedMessage);
          }

        }

        return this;
      }

      public boolean hasType() {
        return (this.bitField0 & 1) == 1;
      }

      public SharingType getType() {
        SharingType result = SharingType.valueOf(this.type_);
        return result == null?SharingType.rummage:result;
      }

      public Builder setType(SharingType value) {
        if(value == null) {
          throw new NullPointerException();
        } else {
          this.bitField0 |= 1;
          this.type_ = value.getNumber();
          this.onChanged();
          return this;
        }
      }

      public Builder clearType() {
        this.bitField0 &= -2;
        this.type_ = 0;
        this.onChanged();
        return this;
      }

      public boolean hasCoordinate() {
        return (this.bitField0 & 2) == 2;
      }

      public CotteePbLocation.CoordinateProto getCoordinate() {
        return this.coordinateBuilder_ == null?(this.coordinate_ == null? CotteePbLocation.CoordinateProto.getDefaultInstance(): this.coordinate_):(CotteePbLocation.CoordinateProto)this.coordinateBuilder_.getMessage();
      }

      public Builder setCoordinate(CotteePbLocation.CoordinateProto value) {
        if(this.coordinateBuilder_ == null) {
          if(value == null) {
            throw new NullPointerException();
          }

          this.coordinate_ = value;
          this.onChanged();
        } else {
          this.coordinateBuilder_.setMessage(value);
        }

        this.bitField0 |= 2;
        return this;
      }

      public Builder setCoordinate(CotteePbLocation.CoordinateProto.Builder builderForValue) {
        if(this.coordinateBuilder_ == null) {
          this.coordinate_ = builderForValue.build();
          this.onChanged();
        } else {
          this.coordinateBuilder_.setMessage(builderForValue.build());
        }

        this.bitField0 |= 2;
        return this;
      }

      public Builder mergeCoordinate(CotteePbLocation.CoordinateProto value) {
        if(this.coordinateBuilder_ == null) {
          if((this.bitField0 & 2) == 2 && this.coordinate_ != null && this.coordinate_ != CotteePbLocation.CoordinateProto.getDefaultInstance()) {
            this.coordinate_ = CotteePbLocation.CoordinateProto.newBuilder(this.coordinate_).mergeFrom(value).buildPartial();
          } else {
            this.coordinate_ = value;
          }

          this.onChanged();
        } else {
          this.coordinateBuilder_.mergeFrom(value);
        }

        this.bitField0 |= 2;
        return this;
      }

      public Builder clearCoordinate() {
        if(this.coordinateBuilder_ == null) {
          this.coordinate_ = null;
          this.onChanged();
        } else {
          this.coordinateBuilder_.clear();
        }

        this.bitField0 &= -3;
        return this;
      }

      public CotteePbLocation.CoordinateProto.Builder getCoordinateBuilder() {
        this.bitField0 |= 2;
        this.onChanged();
        return (CotteePbLocation.CoordinateProto.Builder)this.getCoordinateFieldBuilder().getBuilder();
      }

      public CotteePbLocation.CoordinateProtoOrBuilder getCoordinateOrBuilder() {
        return this.coordinateBuilder_ != null?(CotteePbLocation.CoordinateProtoOrBuilder)this.coordinateBuilder_.getMessageOrBuilder():(this.coordinate_ == null? CotteePbLocation.CoordinateProto.getDefaultInstance(): this.coordinate_);
      }

      private SingleFieldBuilderV3<CotteePbLocation.CoordinateProto, CotteePbLocation.CoordinateProto.Builder, CotteePbLocation.CoordinateProtoOrBuilder> getCoordinateFieldBuilder() {
        if(this.coordinateBuilder_ == null) {
          this.coordinateBuilder_ = new SingleFieldBuilderV3<>(this.getCoordinate(), this.getParentForChildren(), this.isClean());
          this.coordinate_ = null;
        }

        return this.coordinateBuilder_;
      }

      public boolean hasImage() {
        return (this.bitField0 & 4) == 4;
      }

      public String getImage() {
        Object ref = this.image_;
        if(!(ref instanceof String)) {
          ByteString bs = (ByteString)ref;
          String s = bs.toStringUtf8();
          if(bs.isValidUtf8()) {
            this.image_ = s;
          }

          return s;
        } else {
          return (String)ref;
        }
      }

      public ByteString getImageBytes() {
        Object ref = this.image_;
        if(ref instanceof String) {
          ByteString b = ByteString.copyFromUtf8((String)ref);
          this.image_ = b;
          return b;
        } else {
          return (ByteString)ref;
        }
      }

      public Builder setImage(String value) {
        if(value == null) {
          throw new NullPointerException();
        } else {
          this.bitField0 |= 4;
          this.image_ = value;
          this.onChanged();
          return this;
        }
      }

      public Builder clearImage() {
        this.bitField0 &= -5;
        this.image_ = CotteePbSharing.UploadSharingA.getDefaultInstance().getImage();
        this.onChanged();
        return this;
      }

      public Builder setImageBytes(ByteString value) {
        if(value == null) {
          throw new NullPointerException();
        } else {
          this.bitField0 |= 4;
          this.image_ = value;
          this.onChanged();
          return this;
        }
      }

      public boolean hasAudio() {
        return (this.bitField0 & 8) == 8;
      }

      public String getAudio() {
        Object ref = this.audio_;
        if(!(ref instanceof String)) {
          ByteString bs = (ByteString)ref;
          String s = bs.toStringUtf8();
          if(bs.isValidUtf8()) {
            this.audio_ = s;
          }

          return s;
        } else {
          return (String)ref;
        }
      }

      public ByteString getAudioBytes() {
        Object ref = this.audio_;
        if(ref instanceof String) {
          ByteString b = ByteString.copyFromUtf8((String)ref);
          this.audio_ = b;
          return b;
        } else {
          return (ByteString)ref;
        }
      }

      public Builder setAudio(String value) {
        if(value == null) {
          throw new NullPointerException();
        } else {
          this.bitField0 |= 8;
          this.audio_ = value;
          this.onChanged();
          return this;
        }
      }

      public Builder clearAudio() {
        this.bitField0 &= -9;
        this.audio_ = CotteePbSharing.UploadSharingA.getDefaultInstance().getAudio();
        this.onChanged();
        return this;
      }

      public Builder setAudioBytes(ByteString value) {
        if(value == null) {
          throw new NullPointerException();
        } else {
          this.bitField0 |= 8;
          this.audio_ = value;
          this.onChanged();
          return this;
        }
      }

      public boolean hasDescriptionStr() {
        return (this.bitField0 & 16) == 16;
      }

      public String getDescriptionStr() {
        Object ref = this.descriptionStr_;
        if(!(ref instanceof String)) {
          ByteString bs = (ByteString)ref;
          String s = bs.toStringUtf8();
          if(bs.isValidUtf8()) {
            this.descriptionStr_ = s;
          }

          return s;
        } else {
          return (String)ref;
        }
      }

      public ByteString getDescriptionStrBytes() {
        Object ref = this.descriptionStr_;
        if(ref instanceof String) {
          ByteString b = ByteString.copyFromUtf8((String)ref);
          this.descriptionStr_ = b;
          return b;
        } else {
          return (ByteString)ref;
        }
      }

      public Builder setDescriptionStr(String value) {
        if(value == null) {
          throw new NullPointerException();
        } else {
          this.bitField0 |= 16;
          this.descriptionStr_ = value;
          this.onChanged();
          return this;
        }
      }

      public Builder clearDescriptionStr() {
        this.bitField0 &= -17;
        this.descriptionStr_ = CotteePbSharing.UploadSharingA.getDefaultInstance().getDescriptionStr();
        this.onChanged();
        return this;
      }

      public Builder setDescriptionStrBytes(ByteString value) {
        if(value == null) {
          throw new NullPointerException();
        } else {
          this.bitField0 |= 16;
          this.descriptionStr_ = value;
          this.onChanged();
          return this;
        }
      }

      public boolean hasLocation() {
        return (this.bitField0 & 32) == 32;
      }

      public String getLocation() {
        Object ref = this.location_;
        if(!(ref instanceof String)) {
          ByteString bs = (ByteString)ref;
          String s = bs.toStringUtf8();
          if(bs.isValidUtf8()) {
            this.location_ = s;
          }

          return s;
        } else {
          return (String)ref;
        }
      }

      public ByteString getLocationBytes() {
        Object ref = this.location_;
        if(ref instanceof String) {
          ByteString b = ByteString.copyFromUtf8((String)ref);
          this.location_ = b;
          return b;
        } else {
          return (ByteString)ref;
        }
      }

      public Builder setLocation(String value) {
        if(value == null) {
          throw new NullPointerException();
        } else {
          this.bitField0 |= 32;
          this.location_ = value;
          this.onChanged();
          return this;
        }
      }

      public Builder clearLocation() {
        this.bitField0 &= -33;
        this.location_ = CotteePbSharing.UploadSharingA.getDefaultInstance().getLocation();
        this.onChanged();
        return this;
      }

      public Builder setLocationBytes(ByteString value) {
        if(value == null) {
          throw new NullPointerException();
        } else {
          this.bitField0 |= 32;
          this.location_ = value;
          this.onChanged();
          return this;
        }
      }
    }
  }

  public static final class UploadSharingR extends GeneratedMessageV3 implements CotteePbSharing.UploadSharingROrBuilder {
    private int bitField0;
    public static final int RMESSAGE_FIELD_NUMBER = 1;
    private CotteePbBaseDefine.RMessage rMessage_;
    private byte memoizedIsInitialized = -1;
    @Deprecated
    public static final Parser<CotteePbSharing.UploadSharingR> PARSER = new AbstractParser<CotteePbSharing.UploadSharingR>() {
      public CotteePbSharing.UploadSharingR parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return new CotteePbSharing.UploadSharingR(input, extensionRegistry);
      }
    };
    private static final UploadSharingR DEFAULT_INSTANCE = new UploadSharingR();

    public boolean hasRMessage() {
      return (this.bitField0 & 1) == 1;
    }

    public CotteePbBaseDefine.RMessage getRMessage() {
      return this.rMessage_ == null? CotteePbBaseDefine.RMessage.getDefaultInstance():this.rMessage_;
    }

    public CotteePbBaseDefine.RMessageOrBuilder getRMessageOrBuilder() {
      return this.rMessage_ == null? CotteePbBaseDefine.RMessage.getDefaultInstance():this.rMessage_;
    }

    private UploadSharingR(GeneratedMessageV3.Builder<?> builder) {
      super(builder);
    }

    private UploadSharingR() {
    }

    private UploadSharingR(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
      this();
      if(extensionRegistry == null) {
        throw new NullPointerException();
      } else {
        UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder();

        try {
          boolean done = false;

          while(!done) {
            int tag = input.readTag();
            switch(tag) {
              case 0:
                done = true;
                break;
              case 10:
                CotteePbBaseDefine.RMessage.Builder rMessage_subBuilder = null;
                if((this.bitField0 & 1) == 1) {
                  rMessage_subBuilder = this.rMessage_.toBuilder();
                }

                this.rMessage_ = (CotteePbBaseDefine.RMessage)input.readMessage(CotteePbBaseDefine.RMessage.PARSER, extensionRegistry);
                if(rMessage_subBuilder != null) {
                  rMessage_subBuilder.mergeFrom(this.rMessage_);
                  this.rMessage_ = rMessage_subBuilder.buildPartial();
                }

                this.bitField0 |= 1;
                break;
              default:
                if(!this.parseUnknownField(input, unknownFields, extensionRegistry, tag)) {
                  done = true;
                }
            }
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

    public final UnknownFieldSet getUnknownFields() {
      return this.unknownFields;
    }

    public static final Descriptors.Descriptor getDescriptor() {
      return CotteePbSharing.internal_static_transfer_model_upload_sharing_r_descriptor;
    }

    protected FieldAccessorTable internalGetFieldAccessorTable() {
      return CotteePbSharing.internal_static_transfer_model_upload_sharing_r_fieldAccessorTable.ensureFieldAccessorsInitialized(CotteePbSharing.UploadSharingR.class, Builder.class);
    }

    public final boolean isInitialized() {
      byte isInitialized = this.memoizedIsInitialized;
      if(isInitialized == 1) {
        return true;
      } else if(isInitialized == 0) {
        return false;
      } else if(!this.hasRMessage()) {
        this.memoizedIsInitialized = 0;
        return false;
      } else {
        this.memoizedIsInitialized = 1;
        return true;
      }
    }

    public void writeTo(CodedOutputStream output) throws IOException {
      if((this.bitField0 & 1) == 1) {
        output.writeMessage(1, this.getRMessage());
      }

      this.unknownFields.writeTo(output);
    }

    public int getSerializedSize() {
      int size = this.memoizedSize;
      if(size != -1) {
        return size;
      } else {
        size = 0;
        if((this.bitField0 & 1) == 1) {
          size += CodedOutputStream.computeMessageSize(1, this.getRMessage());
        }

        size += this.unknownFields.getSerializedSize();
        this.memoizedSize = size;
        return size;
      }
    }

    public boolean equals(Object obj) {
      if(obj == this) {
        return true;
      } else if(!(obj instanceof CotteePbSharing.UploadSharingR)) {
        return super.equals(obj);
      } else {
        CotteePbSharing.UploadSharingR other = (CotteePbSharing.UploadSharingR)obj;
        boolean result = true;
        result = result && this.hasRMessage() == other.hasRMessage();
        if(this.hasRMessage()) {
          result = result && this.getRMessage().equals(other.getRMessage());
        }

        result = result && this.unknownFields.equals(other.unknownFields);
        return result;
      }
    }

    public int hashCode() {
      if(this.memoizedHashCode != 0) {
        return this.memoizedHashCode;
      } else {
        int hash = 41;
        hash = 19 * hash + getDescriptor().hashCode();
        if(this.hasRMessage()) {
          hash = 37 * hash + 1;
          hash = 53 * hash + this.getRMessage().hashCode();
        }

        hash = 29 * hash + this.unknownFields.hashCode();
        this.memoizedHashCode = hash;
        return hash;
      }
    }

    public static CotteePbSharing.UploadSharingR parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
      return (CotteePbSharing.UploadSharingR)PARSER.parseFrom(data);
    }

    public static CotteePbSharing.UploadSharingR parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
      return (CotteePbSharing.UploadSharingR)PARSER.parseFrom(data, extensionRegistry);
    }

    public static CotteePbSharing.UploadSharingR parseFrom(ByteString data) throws InvalidProtocolBufferException {
      return (CotteePbSharing.UploadSharingR)PARSER.parseFrom(data);
    }

    public static CotteePbSharing.UploadSharingR parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
      return (CotteePbSharing.UploadSharingR)PARSER.parseFrom(data, extensionRegistry);
    }

    public static CotteePbSharing.UploadSharingR parseFrom(byte[] data) throws InvalidProtocolBufferException {
      return (CotteePbSharing.UploadSharingR)PARSER.parseFrom(data);
    }

    public static CotteePbSharing.UploadSharingR parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
      return (CotteePbSharing.UploadSharingR)PARSER.parseFrom(data, extensionRegistry);
    }

    public static CotteePbSharing.UploadSharingR parseFrom(InputStream input) throws IOException {
      return (CotteePbSharing.UploadSharingR)GeneratedMessageV3.parseWithIOException(PARSER, input);
    }

    public static CotteePbSharing.UploadSharingR parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
      return (CotteePbSharing.UploadSharingR)GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
    }

    public static CotteePbSharing.UploadSharingR parseDelimitedFrom(InputStream input) throws IOException {
      return (CotteePbSharing.UploadSharingR)GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input);
    }

    public static CotteePbSharing.UploadSharingR parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
      return (CotteePbSharing.UploadSharingR)GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input, extensionRegistry);
    }

    public static CotteePbSharing.UploadSharingR parseFrom(CodedInputStream input) throws IOException {
      return (CotteePbSharing.UploadSharingR)GeneratedMessageV3.parseWithIOException(PARSER, input);
    }

    public static CotteePbSharing.UploadSharingR parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
      return (CotteePbSharing.UploadSharingR)GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
    }

    public Builder newBuilderForType() {
      return newBuilder();
    }

    public static Builder newBuilder() {
      return DEFAULT_INSTANCE.toBuilder();
    }

    public static Builder newBuilder(CotteePbSharing.UploadSharingR prototype) {
      return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }

    public Builder toBuilder() {
      return this == DEFAULT_INSTANCE?new Builder():(new Builder()).mergeFrom(this);
    }

    protected Builder newBuilderForType(BuilderParent parent) {
      Builder builder = new Builder(parent);
      return builder;
    }

    public static CotteePbSharing.UploadSharingR getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    public static Parser<CotteePbSharing.UploadSharingR> parser() {
      return PARSER;
    }

    public Parser<CotteePbSharing.UploadSharingR> getParserForType() {
      return PARSER;
    }

    public CotteePbSharing.UploadSharingR getDefaultInstanceForType() {
      return DEFAULT_INSTANCE;
    }

    public static final class Builder extends GeneratedMessageV3.Builder<Builder> implements CotteePbSharing.UploadSharingROrBuilder {
      private int bitField0;
      private CotteePbBaseDefine.RMessage rMessage_;
      private SingleFieldBuilderV3<CotteePbBaseDefine.RMessage, CotteePbBaseDefine.RMessage.Builder, CotteePbBaseDefine.RMessageOrBuilder> rMessageBuilder_;

      public static final Descriptors.Descriptor getDescriptor() {
        return CotteePbSharing.internal_static_transfer_model_upload_sharing_r_descriptor;
      }

      protected FieldAccessorTable internalGetFieldAccessorTable() {
        return CotteePbSharing.internal_static_transfer_model_upload_sharing_r_fieldAccessorTable.ensureFieldAccessorsInitialized(CotteePbSharing.UploadSharingR.class, Builder.class);
      }

      private Builder() {
        this.rMessage_ = null;
        this.maybeForceBuilderInitialization();
      }

      private Builder(BuilderParent parent) {
        super(parent);
        this.rMessage_ = null;
        this.maybeForceBuilderInitialization();
      }

      private void maybeForceBuilderInitialization() {
        if(GeneratedMessageV3.alwaysUseFieldBuilders) {
          this.getRMessageFieldBuilder();
        }

      }

      public Builder clear() {
        super.clear();
        if(this.rMessageBuilder_ == null) {
          this.rMessage_ = null;
        } else {
          this.rMessageBuilder_.clear();
        }

        this.bitField0 &= -2;
        return this;
      }

      public Descriptors.Descriptor getDescriptorForType() {
        return CotteePbSharing.internal_static_transfer_model_upload_sharing_r_descriptor;
      }

      public CotteePbSharing.UploadSharingR getDefaultInstanceForType() {
        return CotteePbSharing.UploadSharingR.getDefaultInstance();
      }

      public CotteePbSharing.UploadSharingR build() {
        CotteePbSharing.UploadSharingR result = this.buildPartial();
        if(!result.isInitialized()) {
          throw newUninitializedMessageException(result);
        } else {
          return result;
        }
      }

      public CotteePbSharing.UploadSharingR buildPartial() {
        CotteePbSharing.UploadSharingR result = new CotteePbSharing.UploadSharingR(this);
        int from_bitField0_ = this.bitField0;
        int to_bitField0_ = 0;
        if((from_bitField0_ & 1) == 1) {
          to_bitField0_ |= 1;
        }

        if(this.rMessageBuilder_ == null) {
          result.rMessage_ = this.rMessage_;
        } else {
          result.rMessage_ = (CotteePbBaseDefine.RMessage)this.rMessageBuilder_.build();
        }

        result.bitField0 = to_bitField0_;
        this.onBuilt();
        return result;
      }

      public Builder clone() {
        return (Builder)super.clone();
      }

      public Builder setField(Descriptors.FieldDescriptor field, Object value) {
        return (Builder)super.setField(field, value);
      }

      public Builder clearField(Descriptors.FieldDescriptor field) {
        return (Builder)super.clearField(field);
      }

      public Builder clearOneof(Descriptors.OneofDescriptor oneof) {
        return (Builder)super.clearOneof(oneof);
      }

      public Builder setRepeatedField(Descriptors.FieldDescriptor field, int index, Object value) {
        return (Builder)super.setRepeatedField(field, index, value);
      }

      public Builder addRepeatedField(Descriptors.FieldDescriptor field, Object value) {
        return (Builder)super.addRepeatedField(field, value);
      }

      public final Builder setUnknownFields(UnknownFieldSet unknownFields) {
        return (Builder)super.setUnknownFields(unknownFields);
      }

      public final Builder mergeUnknownFields(UnknownFieldSet unknownFields) {
        return (Builder)super.mergeUnknownFields(unknownFields);
      }

      public Builder mergeFrom(Message other) {
        return other instanceof CotteePbSharing.UploadSharingR?this.mergeFrom((CotteePbSharing.UploadSharingR)other):(Builder)super.mergeFrom(other);
      }

      public Builder mergeFrom(CotteePbSharing.UploadSharingR other) {
        if(other == CotteePbSharing.UploadSharingR.getDefaultInstance()) {
          return this;
        } else {
          if(other.hasRMessage()) {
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

      public Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        CotteePbSharing.UploadSharingR parsedMessage = null;

        try {
          parsedMessage = (CotteePbSharing.UploadSharingR)CotteePbSharing.UploadSharingR.PARSER.parsePartialFrom(input, extensionRegistry);
        } catch (InvalidProtocolBufferException e) {
          parsedMessage = (CotteePbSharing.UploadSharingR)e.getUnfinishedMessage();
          throw e.unwrapIOException();
        } finally {
          if(parsedMessage != null) {
            this.mergeFrom(parsedMessage);
          }

        }

        return this;
      }

      public boolean hasRMessage() {
        return (this.bitField0 & 1) == 1;
      }

      public CotteePbBaseDefine.RMessage getRMessage() {
        return this.rMessageBuilder_ == null?(this.rMessage_ == null? CotteePbBaseDefine.RMessage.getDefaultInstance(): this.rMessage_):(CotteePbBaseDefine.RMessage)this.rMessageBuilder_.getMessage();
      }

      public Builder setRMessage(CotteePbBaseDefine.RMessage value) {
        if(this.rMessageBuilder_ == null) {
          if(value == null) {
            throw new NullPointerException();
          }

          this.rMessage_ = value;
          this.onChanged();
        } else {
          this.rMessageBuilder_.setMessage(value);
        }

        this.bitField0 |= 1;
        return this;
      }

      public Builder setRMessage(CotteePbBaseDefine.RMessage.Builder builderForValue) {
        if(this.rMessageBuilder_ == null) {
          this.rMessage_ = builderForValue.build();
          this.onChanged();
        } else {
          this.rMessageBuilder_.setMessage(builderForValue.build());
        }

        this.bitField0 |= 1;
        return this;
      }

      public Builder mergeRMessage(CotteePbBaseDefine.RMessage value) {
        if(this.rMessageBuilder_ == null) {
          if((this.bitField0 & 1) == 1 && this.rMessage_ != null && this.rMessage_ != CotteePbBaseDefine.RMessage.getDefaultInstance()) {
            this.rMessage_ = CotteePbBaseDefine.RMessage.newBuilder(this.rMessage_).mergeFrom(value).buildPartial();
          } else {
            this.rMessage_ = value;
          }

          this.onChanged();
        } else {
          this.rMessageBuilder_.mergeFrom(value);
        }

        this.bitField0 |= 1;
        return this;
      }

      public Builder clearRMessage() {
        if(this.rMessageBuilder_ == null) {
          this.rMessage_ = null;
          this.onChanged();
        } else {
          this.rMessageBuilder_.clear();
        }

        this.bitField0 &= -2;
        return this;
      }

      public CotteePbBaseDefine.RMessage.Builder getRMessageBuilder() {
        this.bitField0 |= 1;
        this.onChanged();
        return (CotteePbBaseDefine.RMessage.Builder)this.getRMessageFieldBuilder().getBuilder();
      }

      public CotteePbBaseDefine.RMessageOrBuilder getRMessageOrBuilder() {
        return this.rMessageBuilder_ != null?(CotteePbBaseDefine.RMessageOrBuilder)this.rMessageBuilder_.getMessageOrBuilder():(this.rMessage_ == null? CotteePbBaseDefine.RMessage.getDefaultInstance(): this.rMessage_);
      }

      private SingleFieldBuilderV3<CotteePbBaseDefine.RMessage, CotteePbBaseDefine.RMessage.Builder, CotteePbBaseDefine.RMessageOrBuilder> getRMessageFieldBuilder() {
        if(this.rMessageBuilder_ == null) {
          this.rMessageBuilder_ = new SingleFieldBuilderV3<>(this.getRMessage(), this.getParentForChildren(), this.isClean());
          this.rMessage_ = null;
        }

        return this.rMessageBuilder_;
      }
    }
  }

  public interface UploadSharingROrBuilder extends MessageOrBuilder {
    CotteePbBaseDefine.RMessage getRMessage();

    CotteePbBaseDefine.RMessageOrBuilder getRMessageOrBuilder();

    boolean hasRMessage();
  }

  static {
    String[] descriptorData = new String[]{"\n\u0016CotteePb.Sharing.proto\u0012\rTransferModel\u001a\u0019CotteePb.BaseDefine.proto\u001a\u0017CotteePb.Location.proto\"\u00b6\u0001\n\u000eUploadSharingA\u0012(\n\u0004type\u0018\u0001 \u0001(\u000e2\u001a.TransferModel.SharingType\u00122\n\ncoordinate\u0018\u0002 \u0001(\u000b2\u001e.TransferModel.CoordinateProto\u0012\r\n\u0005image\u0018\u0003 \u0001(\t\u0012\r\n\u0005audio\u0018\u0004 \u0001(\t\u0012\u0016\n\u000edescriptionStr\u0018\u0005 \u0001(\t\u0012\u0010\n\blocation\u0018\u0006 \u0001(\t\";\n\u000eUploadSharingR\u0012)\n\brMessage\u0018\u0001 \u0002(\u000b2\u0017.TransferModel.RMessage*]\n\u000bSharingType\u0012\u000b\n\u0007rummage\u0010\u0000\u0012\f\n\baccident\u0010\u0001\u0012\u000b\n\u0007sticker\u0010\u0002\u0012\u000b\n\u0007passage\u0010\u0003\u0012\u000b\n\u0007uncivil\u0010\u0004\u0012\f\n\bmultiple\u0010\u0005B\u0005\u00a2\u0002\u0002CT"};
    Descriptors.FileDescriptor.InternalDescriptorAssigner assigner = new Descriptors.FileDescriptor.InternalDescriptorAssigner() {
      public ExtensionRegistry assignDescriptors(Descriptors.FileDescriptor root) {
        descriptor = root;
        return null;
      }
    };
    Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(descriptorData, new Descriptors.FileDescriptor[]{CotteePbBaseDefine.getDescriptor(), CotteePbLocation.getDescriptor()}, assigner);
    internal_static_transfer_model_upload_sharing_a_descriptor = (Descriptors.Descriptor)getDescriptor().getMessageTypes().get(0);
    internal_static_transfer_model_upload_sharing_a_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(internal_static_transfer_model_upload_sharing_a_descriptor, new String[]{"Type", "Coordinate", "Image", "Audio", "DescriptionStr", "Location"});
    internal_static_transfer_model_upload_sharing_r_descriptor = (Descriptors.Descriptor)getDescriptor().getMessageTypes().get(1);
    internal_static_transfer_model_upload_sharing_r_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(internal_static_transfer_model_upload_sharing_r_descriptor, new String[]{"RMessage"});
    CotteePbBaseDefine.getDescriptor();
    CotteePbLocation.getDescriptor();
  }
}
