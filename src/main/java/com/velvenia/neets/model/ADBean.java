package com.velvenia.neets.model;

/**
 * An ad rule of the player: the script to run on pages of the domain.
 */
public class ADBean {

    private String id;
    private String domainName;
    private String script;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDomainName() {
        return domainName;
    }

    public void setDomainName(String domainName) {
        this.domainName = domainName;
    }

    public String getScript() {
        return script;
    }

    public void setScript(String script) {
        this.script = script;
    }
}
