/*
 * Supplies a fixed list of eight history exhibits. Each exhibit gives a title, a date or period, a
 * short account, a subject label, and a linked modern quiz question built by k from a category,
 * prompt, options, answer index, explanation and reference. The list is built once, when the
 * object is first used, and is read in declaration order. One exhibit uses Cat.SCIENCE, one uses
 * Cat.MATH and the other six use Cat.ASTRONOMY.
 */
package com.solnerix.app.presentation.games.iqarena

object KnowledgeBridge {
    /**
     * Each answer number is a zero-based position in the option list just before it. The first
     * exhibit's 1 picks "Refraction", the Orion exhibit's 0 picks "Orion", and the Earth-shape
     * exhibit's 2 picks the oblate-sphere option. If you reorder, add or remove options, update
     * that number, or the correct answer moves to another option. Because answers are matched by
     * position, the explanation text has to be kept in line with the option at that position by
     * hand.
     */
    val exhibits: List<Exhibit> = listOf(
        Exhibit("Ibn al-Haytham & the Book of Optics", "c. 965–1040",
            "Working in Cairo, Ibn al-Haytham wrote the Book of Optics (Kitāb al-Manāẓir). He argued that we see because light travels from objects into the eye, and he tested ideas with careful experiments.",
            "History of science", k(Cat.SCIENCE,
            "Modern science: light bending as it enters water is called…", listOf("Reflection","Refraction","Dispersion","Absorption"), 1,
            "Refraction — light changes speed and direction.", "Standard physics")),
        Exhibit("Al-Khwārizmī & algebra", "c. 780–850",
            "At the House of Wisdom in Baghdad, al-Khwārizmī wrote a book on al-jabr — the source of the word \"algebra\". The word \"algorithm\" comes from his name.",
            "History of mathematics", k(Cat.MATH,
            "Modern maths: solve 2x + 3 = 11", listOf("x = 3","x = 4","x = 5","x = 7"), 1, "2x = 8, so x = 4.", "Algebra")),
        Exhibit("Al-Bīrūnī measures the Earth", "973–1048",
            "Al-Bīrūnī estimated the Earth's radius by measuring the dip of the horizon from a mountain of known height, getting remarkably close to the modern value.",
            "History of science", k(Cat.ASTRONOMY,
            "Modern science: Earth's shape is best described as…", listOf("A flat disc","A cube","A nearly round sphere, slightly wider at the equator","A perfect cylinder"), 2,
            "An oblate spheroid — almost a sphere.", "Geodesy")),
        Exhibit("The astrolabe", "8th–17th c.",
            "Astronomers across the Muslim world built and improved astrolabes: hand-held instruments that measure the height of the Sun or a star to tell the time — useful for prayer times and finding direction.",
            "History of science", k(Cat.ASTRONOMY,
            "Modern astronomy: the height of the Sun above the horizon is measured as…", listOf("A distance in km","An angle","A temperature","A speed"), 1, "Altitude is an angle above the horizon.", "Astronomy")),
        Exhibit("Ulugh Beg's observatory", "1394–1449",
            "In Samarkand, Ulugh Beg built a great observatory; his team catalogued around a thousand stars.",
            "History of science", k(Cat.ASTRONOMY,
            "Modern astronomy: why do stars appear to move across the night sky?", listOf("Stars orbit Earth","Earth rotates","Wind moves them","The Moon pulls them"), 1, "Earth's rotation.", "Astronomy")),
        Exhibit("Star names from Arabic", "Medieval",
            "Many star names used today come from Arabic, such as Aldebaran, Altair, Vega, Rigel and Betelgeuse.",
            "History of astronomy", k(Cat.ASTRONOMY,
            "Modern astronomy: Betelgeuse and Rigel are bright stars in which constellation?", listOf("Orion","Ursa Major","Cassiopeia","Scorpius"), 0, "Both are in Orion.", "IAU constellations")),
        Exhibit("Al-Battānī & the solar year", "c. 858–929",
            "Al-Battānī made precise observations in Raqqa and measured the length of the solar year very accurately.",
            "History of astronomy", k(Cat.ASTRONOMY,
            "Modern astronomy: a year is the time Earth takes to…", listOf("Spin once","Orbit the Sun once","Orbit the Moon","Cross the equator"), 1, "One orbit of the Sun ≈ 365.25 days.", "Astronomy")),
        Exhibit("The crescent and the lunar calendar", "Islamic calendar",
            "Islamic months begin with the sighting of the new crescent (hilāl). Twelve lunar months make about 354 days.",
            "Islamic calendar", k(Cat.ASTRONOMY,
            "Modern astronomy: the Moon's phases repeat about every…", listOf("7 days","29.5 days","45 days","365 days"), 1, "About 29.5 days.", "Astronomy"))
    )
}
