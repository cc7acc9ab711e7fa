package model;

import java.util.ArrayList;

/** One folder of the picker: its name, the path of its cover photo and its photos, newest first. */
public class PhotoDirectory {
    public String id;
    public String name;
    /**
     * Path of the folder's newest photo; stays null for an empty "ALL" folder.
     */
    public String coverPath;
    public ArrayList<Photo> photos = new ArrayList<>();

    public PhotoDirectory(String id, String name) {
        this.id = id;
        this.name = name;
    }
}
