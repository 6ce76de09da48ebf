/*
 * Serializable bean for one file record: every attribute except the content object is a String,
 * and each has a plain getter and setter with no validation or conversion. Accessor names keep the
 * underscores, so JavaBeans introspection sees properties named exactly like the fields, such as
 * file_belongto. The one nested object is a FileDataClobBean, whose own nested types are all
 * Serializable as well.
 */
package com.pelnetro.bigapp.component.oaframeworkcommon.dto.upload;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the JVM derives one from the class shape, and adding or
 * removing a field changes it.
 */
public class AppFileDTO implements Serializable {

    private String file_belongto;
    /**
     * Kept as raw text; nothing here parses the value or checks its format.
     */
    private String file_createtime;
    private String file_creator;
    /**
     * Independent of file_data_clob; neither setter touches the other field, so the class does not
     * keep the two in step.
     */
    private String file_data;
    /**
     * This type must stay Serializable, or serializing the DTO fails with
     * NotSerializableException.
     */
    private FileDataClobBean file_data_clob;
    private String file_ext;
    /**
     * Stored as supplied; the bean never computes the hash or checks it against the content.
     */
    private String file_md5;
    private String file_name;
    private String file_path;
    private String file_save_type;
    /**
     * Size as text, so a caller that needs arithmetic must parse it and handle null or non-numeric
     * values itself.
     */
    private String file_size;
    /**
     * Held as text, so comparing two values directly orders them lexically: "10" sorts before "9".
     */
    private String file_sort;
    /**
     * Unrelated to file_status in code; each has its own setter and neither affects the other.
     */
    private String file_state;
    private String file_status;
    private String file_type;
    private String file_unid;
    private String file_visible;
    private String html_path;
    private String original_unid;
    private String site_unid;

    public String getFile_belongto() {
        return file_belongto;
    }

    public void setFile_belongto(String file_belongto) {
        this.file_belongto = file_belongto;
    }

    public String getFile_createtime() {
        return file_createtime;
    }

    public void setFile_createtime(String file_createtime) {
        this.file_createtime = file_createtime;
    }

    public String getFile_creator() {
        return file_creator;
    }

    public void setFile_creator(String file_creator) {
        this.file_creator = file_creator;
    }

    public String getFile_data() {
        return file_data;
    }

    public void setFile_data(String file_data) {
        this.file_data = file_data;
    }

    public FileDataClobBean getFile_data_clob() {
        return file_data_clob;
    }

    public void setFile_data_clob(FileDataClobBean file_data_clob) {
        this.file_data_clob = file_data_clob;
    }

    public String getFile_ext() {
        return file_ext;
    }

    public void setFile_ext(String file_ext) {
        this.file_ext = file_ext;
    }

    public String getFile_md5() {
        return file_md5;
    }

    public void setFile_md5(String file_md5) {
        this.file_md5 = file_md5;
    }

    public String getFile_name() {
        return file_name;
    }

    public void setFile_name(String file_name) {
        this.file_name = file_name;
    }

    public String getFile_path() {
        return file_path;
    }

    public void setFile_path(String file_path) {
        this.file_path = file_path;
    }

    public String getFile_save_type() {
        return file_save_type;
    }

    public void setFile_save_type(String file_save_type) {
        this.file_save_type = file_save_type;
    }

    public String getFile_size() {
        return file_size;
    }

    public void setFile_size(String file_size) {
        this.file_size = file_size;
    }

    public String getFile_sort() {
        return file_sort;
    }

    public void setFile_sort(String file_sort) {
        this.file_sort = file_sort;
    }

    public String getFile_state() {
        return file_state;
    }

    public void setFile_state(String file_state) {
        this.file_state = file_state;
    }

    public String getFile_status() {
        return file_status;
    }

    public void setFile_status(String file_status) {
        this.file_status = file_status;
    }

    public String getFile_type() {
        return file_type;
    }

    public void setFile_type(String file_type) {
        this.file_type = file_type;
    }

    public String getFile_unid() {
        return file_unid;
    }

    public void setFile_unid(String file_unid) {
        this.file_unid = file_unid;
    }

    public String getFile_visible() {
        return file_visible;
    }

    public void setFile_visible(String file_visible) {
        this.file_visible = file_visible;
    }

    public String getHtml_path() {
        return html_path;
    }

    public void setHtml_path(String html_path) {
        this.html_path = html_path;
    }

    public String getOriginal_unid() {
        return original_unid;
    }

    public void setOriginal_unid(String original_unid) {
        this.original_unid = original_unid;
    }

    public String getSite_unid() {
        return site_unid;
    }

    public void setSite_unid(String site_unid) {
        this.site_unid = site_unid;
    }

}
