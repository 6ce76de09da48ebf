/*
 * Serializable bean that mirrors the nested object shape recorded in its field comment: two stream
 * placeholders, plus a wrappedClob that holds two more. None of the nested classes declares a
 * field, so an instance can only record whether each part was present, never any content. Every
 * nested type implements Serializable, which lets the enclosing AppFileDTO be serialized.
 */
package com.pelnetro.bigapp.component.oaframeworkcommon.dto.upload;

import java.io.Serializable;

public class FileDataClobBean implements Serializable {


    /**
     * asciiStream : {}
     * characterStream : {}
     * wrappedClob : {"asciiStream":{},"characterStream":{}}
     */

    private AsciiStreamBean asciiStream;
    private CharacterStreamBean characterStream;
    /**
     * Repeats the two placeholders one level down, but with its own X-suffixed types rather than
     * the outer ones.
     */
    private WrappedClobBean wrappedClob;

    public AsciiStreamBean getAsciiStream() {
        return asciiStream;
    }

    public void setAsciiStream(AsciiStreamBean asciiStream) {
        this.asciiStream = asciiStream;
    }

    public CharacterStreamBean getCharacterStream() {
        return characterStream;
    }

    public void setCharacterStream(CharacterStreamBean characterStream) {
        this.characterStream = characterStream;
    }

    public WrappedClobBean getWrappedClob() {
        return wrappedClob;
    }

    public void setWrappedClob(WrappedClobBean wrappedClob) {
        this.wrappedClob = wrappedClob;
    }

    /**
     * Declares no fields, so a mapper has nothing to fill in and serialization writes only the
     * object itself.
     */
    public static class AsciiStreamBean implements Serializable {
    }

    public static class CharacterStreamBean implements Serializable {
    }

    public static class WrappedClobBean implements Serializable {
        /**
         * asciiStream : {}
         * characterStream : {}
         */

        private AsciiStreamBeanX asciiStream;
        private CharacterStreamBeanX characterStream;

        public AsciiStreamBeanX getAsciiStream() {
            return asciiStream;
        }

        public void setAsciiStream(AsciiStreamBeanX asciiStream) {
            this.asciiStream = asciiStream;
        }

        public CharacterStreamBeanX getCharacterStream() {
            return characterStream;
        }

        public void setCharacterStream(CharacterStreamBeanX characterStream) {
            this.characterStream = characterStream;
        }

        /**
         * Identical in structure to the outer AsciiStreamBean, but a distinct type, so neither can
         * be assigned to the other.
         */
        public static class AsciiStreamBeanX implements Serializable {
        }

        public static class CharacterStreamBeanX implements Serializable {
        }
    }
}
