package com.solsara.countdownplus.model;

/**
 * One news item: the id, headline, text and image URL that the feed gives and the informations
 * table stores.
 */
public class Information {
    private Integer id;
    private String headline;
    private String news;
    private String image;

    public Information() {
    }

    public Information(Integer id, String headline, String news, String image) {
        this.id = id;
        this.headline = headline;
        this.news = news;
        this.image = image;
    }

    public Integer getId() { return id; }

    public void setId(Integer id) { this.id = id; }

    public String getHeadline() { return headline; }

    public void setHeadline(String headline) { this.headline = headline; }

    public String getNews() { return news; }

    public void setNews(String news) { this.news = news; }

    public String getImage() { return image; }

    public void setImage(String image) { this.image = image; }
}
